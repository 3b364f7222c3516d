/*
 * Screen for choosing the app-label font size among three fixed values: small 10, medium 13 and
 * big 16. initData checks the radio that matches the stored size and starts the wallpaper preview
 * load. Each radio change resizes the two sample labels. Confirm stores the checked size, and
 * cancel closes without saving.
 */
package com.cm.launcher.setting.font;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cm.launcher.BubbleTextView;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.util.AppPrefs;

/**
 * Activity for font size preference.
 *
 */
public class FontSizeSettingsActivity extends BaseFontSettingsActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    BubbleTextView previewText1;
    BubbleTextView previewText2;
    LinearLayout previewContainer;

    private RadioGroup sizeGroup;
    private RadioButton smallRadio;
    private RadioButton mediumRadio;
    private RadioButton bigRadio;

    private Button confirmButton;
    private Button cancelButton;

    /**
     * Callback handed to loadWallpaperAsync in initData.
     */
    PreviewCallback sizeListener = new FontSizeCallback(this);

    @Override
    public final void initContentView() {
        setContentView(R.layout.font_size_settings_activity);
    }

    @Override
    public final void initData() {
        float size = AppPrefs.getFontSize(this);
        // The float comparisons are exact, so a stored size other than 10, 13 or 16 leaves every
        // radio unchecked. Listeners are bound after initData, so checking here does not reach
        // onCheckedChanged, and the sample labels are not resized here.
        if (size == 10.0F) {
            smallRadio.setChecked(true);
        }
        if (size == 13.0F) {
            mediumRadio.setChecked(true);
        }
        if (size == 16.0F) {
            bigRadio.setChecked(true);
        }
        loadWallpaperAsync(sizeListener);
    }

    @Override
    public final void initViews() {
    	previewText1 = (BubbleTextView)findViewById(R.id.text_preview_1);
        previewText2 = (BubbleTextView)findViewById(R.id.text_preview_2);
        previewContainer = (LinearLayout)findViewById(R.id.preview_container);
        int screenHeight = LauncherUtils.getScreenHeight(this);
        int screenWidth = LauncherUtils.getScreenWidth(this);
        // Same preview sizing as the color screen: 320x480 gets 160 - 70 = 90 px, and other
        // screens get 60% of a third of the height.
        if((screenHeight == 480) && (screenWidth == 320)){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)previewContainer.getLayoutParams();
            params.height = ((screenHeight/3) - 70);
            previewContainer.setLayoutParams(params); 
        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)previewContainer.getLayoutParams();
            params.height = (int)(0.6 * (screenHeight/3));
            previewContainer.setLayoutParams(params); 
        }
    	sizeGroup = (RadioGroup)findViewById(R.id.preference_group);
        mediumRadio = (RadioButton)findViewById(R.id.medium);
        smallRadio = (RadioButton)findViewById(R.id.small);
        bigRadio = (RadioButton)findViewById(R.id.big);
        confirmButton = (Button)findViewById(R.id.confirm);
        cancelButton = (Button)findViewById(R.id.cancel);
    }

    @Override
    public final void bindListeners() {
        sizeGroup.setOnCheckedChangeListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 13 stays when checkedId matches none of the three radios.
        float size = 13.0F;
        if (checkedId == smallRadio.getId()) {
            size = 10.0F;
        }
        if (checkedId == mediumRadio.getId()) {
            size = 13.0F;
        }
        if (checkedId == bigRadio.getId()) {
            size = 16.0F;
        }
        previewText1.setTextSize(size);
        previewText2.setTextSize(size);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Each checked size also sends its own analytics event; 13 is stored when no radio
                // is checked.
                float size = 13.0F;
                if (smallRadio.isChecked()) {
                	com.umeng.analytics.MobclickAgent.onEvent(this, "setting_appearance_appname_size_small");
                    size = 10.0F;
                }
                if (mediumRadio.isChecked()) {
                	com.umeng.analytics.MobclickAgent.onEvent(this, "setting_appearance_appname_size_medium");
                    size = 13.0F;
                }
                if (bigRadio.isChecked()) {
                	com.umeng.analytics.MobclickAgent.onEvent(this, "setting_appearance_appname_size_big");
                    size = 16.0F;
                }
                // Writing happens only when the size differs, so confirming the stored size leaves
                // the font-changed flag as it was.
                if (AppPrefs.getFontSize(this) != size) {
                    AppPrefs.setFontChanged(this, true);
                    AppPrefs.setFontSize(this, size);
                }
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

}
