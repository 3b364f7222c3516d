/*
 * Screen for choosing what the menu gesture does, among four modes stored as 0 to 3. initData
 * checks the radio for the stored mode. Picking a radio sends a Google Analytics event, stores the
 * mode and an isOpenUp flag, and closes the screen at once. The use radio is hidden below Ice
 * Cream Sandwich, and two row containers get their own click listeners. No wallpaper preview is
 * loaded here.
 */
package com.cm.launcher.setting.font;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.preference.LauncherPrefs;
import com.cm.launcher.util.AppPrefs;
import com.google.analytics.tracking.android.MapBuilder;

public class GestureSettingsActivity extends BaseFontSettingsActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup modeGroup;

    private RadioButton useRadio;
    private RadioButton appListRadio;
    private RadioButton desktopMenuRadio;
    private RadioButton nothingRadio;

    private LinearLayout useContainer;
    private LinearLayout appListContainer;

    @Override
    public final void initContentView() {
        setContentView(R.layout.gesture_settings_activity);
    }

    @Override
    public final void initData() {
        // An unknown stored mode leaves all radios unchecked. Listeners are bound only after
        // initData, so this check does not store anything or close the screen.
        switch (AppPrefs.getMenuGestureMode(this)) {
            case 0:
                this.useRadio.setChecked(true);
                break;
            case 1:
                this.appListRadio.setChecked(true);
                break;
            case 2:
                this.desktopMenuRadio.setChecked(true);
                break;
            case 3:
                this.nothingRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void initViews() {
        this.useContainer = ((LinearLayout) findViewById(R.id.use_layout));
        this.appListContainer = ((LinearLayout) findViewById(R.id.app_list_layout));
        this.modeGroup = ((RadioGroup) findViewById(R.id.preference_group));
        this.useRadio = ((RadioButton) findViewById(R.id.use));
        this.appListRadio = ((RadioButton) findViewById(R.id.app_list));
        this.desktopMenuRadio = ((RadioButton) findViewById(R.id.desktop_menu));
        this.nothingRadio = ((RadioButton) findViewById(R.id.nothing));
        // On older platforms the use radio is hidden, but a stored mode 0 still checks it in
        // initData.
        if (LauncherUtils.isBelowIceCreamSandwich()) {
            this.useRadio.setVisibility(View.GONE);
        } else {
            this.useRadio.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void bindListeners() {
        this.modeGroup.setOnCheckedChangeListener(this);
        this.useContainer.setOnClickListener(new GestureBackListener(this));
        this.appListContainer.setOnClickListener(new GestureNoopListener(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // isOpenUp ends true for modes 0 to 2 and false for mode 3; an id matching no radio stores
        // mode 0 with isOpenUp false.
        boolean isOpenUp = false;
        int mode = 0;
        if (checkedId == this.useRadio.getId()) {
            LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "open_use", 71L).build());
            isOpenUp = true;
            mode = 0;
        }
        if (checkedId == this.appListRadio.getId()) {
            LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "open_app_list", 72L).build());
            isOpenUp = true;
            mode = 1;
        }
        if (checkedId == this.desktopMenuRadio.getId()) {
            LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "open_desktop_menu", 73L).build());
            isOpenUp = true;
            mode = 2;
        }
        if (checkedId == this.nothingRadio.getId()) {
            LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "open_nothing", 74L).build());
            isOpenUp = false;
            mode = 3;
        }
        // The flag goes to LauncherPrefs and the mode to AppPrefs, so the two are stored
        // separately.
        LauncherPrefs.setGestureBoolean(this, "isOpenUp", isOpenUp);
        AppPrefs.setMenuGestureMode(this, mode);
        // Any check change saves and closes the screen immediately.
        finish();
    }
}
