/*
 * Screen for choosing an app-label text color from a grid, with two sample labels over a wallpaper
 * preview. initViews sizes the preview and finds views; initData restores the saved font size,
 * grid position and color, then starts the wallpaper load. Grid clicks change only in-memory state
 * and the preview. Confirm writes the choice to AppPrefs, reset stores the default color and
 * closes, and cancel discards. LauncherUtils.enabledFlag is false while this screen exists and is
 * set true again in onDestroy.
 */
package com.cm.launcher.setting.font;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cm.launcher.BubbleTextView;
import com.cm.launcher.R;
import com.cm.launcher.util.ExcludedPackages;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.main.ui.SelectionConfig;
import com.cm.launcher.util.AppPrefs;

public class FontColorSettingsActivity extends BaseFontSettingsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    BubbleTextView previewText1;
    BubbleTextView previewText2;
    LinearLayout previewContainer;

    private GridView colorGrid;

    private Button confirmButton;
    private Button resetButton;
    private Button cancelButton;

    private ColorGridAdapter colorAdapter;

    /**
     * -1 means no grid cell chosen, the same value reset stores.
     */
    private int selectedPosition = -1;
    private int selectedColor;

    /**
     * Callback handed to loadWallpaperAsync in initData.
     */
    PreviewCallback selectionListener = new FontColorCallback(this);

    private void setPreviewTextColor(final int color) {
        previewText1.setTextColor(color);
        previewText2.setTextColor(color);
    }

    @Override
    public final void initContentView() {
        // Cleared before the content view is set and restored in onDestroy, so it stays false for
        // the life of this screen.
        LauncherUtils.enabledFlag = false;
        setContentView(R.layout.font_color_settings_activity);
    }

    @Override
    public final void initData() {
        float size = AppPrefs.getFontSize(this);
        this.previewText1.setTextSize(size);
        this.previewText2.setTextSize(size);
        this.colorAdapter = new ColorGridAdapter(this, 0);
        this.colorGrid.setAdapter(this.colorAdapter);
        // Position and color are read separately, so after a reset the default color drives the
        // preview while position is -1.
        this.selectedPosition = AppPrefs.getInt(this, "selected_position");
        this.selectedColor = AppPrefs.getInt(this, "selected_color");
        setPreviewTextColor(this.selectedColor);
        loadWallpaperAsync(this.selectionListener);
    }

    @Override
    public final void initViews() {
        this.previewText1 = ((BubbleTextView) findViewById(R.id.text_preview_1));
        this.previewText2 = ((BubbleTextView) findViewById(R.id.text_preview_2));
        this.previewContainer = ((LinearLayout) findViewById(R.id.preview_container));
        int screenHeight = LauncherUtils.getScreenHeight(this);
        int screenWidth = LauncherUtils.getScreenWidth(this);
        // Only an exact 320x480 screen gets the fixed height 480/3 - 70 = 90 px; others get 60% of
        // a third, e.g. 1280 high gives (int)(0.6*426) = 255.
        if ((screenHeight == 480) && (screenWidth == 320)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.previewContainer
                    .getLayoutParams();
            params.height = ((screenHeight / 3 - 70));
            this.previewContainer.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.previewContainer
                    .getLayoutParams();
            params.height = (int) (0.6 * (screenHeight / 3));
            this.previewContainer.setLayoutParams(params);
        }
        this.colorGrid = ((GridView) findViewById(R.id.color_grid));
        this.confirmButton = ((Button) findViewById(R.id.confirm));
        this.resetButton = ((Button) findViewById(R.id.reset));
        this.cancelButton = ((Button) findViewById(R.id.cancel));
    }

    @Override
    public final void bindListeners() {
        this.colorGrid.setOnItemClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                int savedPosition = AppPrefs.getInt(this, "selected_position");
                // When the confirmed grid position differs from the saved one, the font is marked
                // changed and each per-widget key gets position -1 and the new color. Confirming
                // the same position leaves those keys untouched.
                if (this.selectedPosition != savedPosition) {
                    AppPrefs.setFontChanged(this, true);
                    AppPrefs.putInt(this, "switch_selected_position", -1);
                    AppPrefs.putInt(this, "switch_selected_color", selectedColor);
                    AppPrefs.putInt(this, "weather_selected_position", -1);
                    AppPrefs.putInt(this, "weather_selected_color", selectedColor);
                    AppPrefs.putInt(this, "baidu_selected_position", -1);
                    AppPrefs.putInt(this, "baidu_selected_color", selectedColor);
                    AppPrefs.putInt(this, "digit_selected_position", -1);
                    AppPrefs.putInt(this, "digit_selected_color", selectedColor);
                    AppPrefs.putInt(this, "search_selected_position", -1);
                    AppPrefs.putInt(this, "search_selected_color", selectedColor);
                }
                // The main position and color are written on every confirm, changed or not.
                AppPrefs.putInt(this, "selected_position", this.selectedPosition);
                AppPrefs.putInt(this, "selected_color", this.selectedColor);
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.reset:
                // Reset marks the font changed, resets SelectionConfig, stores position -1 with
                // the default text color, clears every cell's check state and closes the screen.
                AppPrefs.setFontChanged(this, true);
                int color = ExcludedPackages.getDefaultTextColor(this);
                SelectionConfig.resetSelection(this);
                AppPrefs.putInt(this, "selected_position", -1);
                AppPrefs.putInt(this, "selected_color", color);
                setPreviewTextColor(color);
                int count = colorAdapter.getCount();
                for (int i = 0; i < count; ++i) {
                    colorAdapter.getSelectedStates().put(i, false);
                }
                colorAdapter.notifyDataSetChanged();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LauncherUtils.enabledFlag = true;
        super.onDestroy();
    }

    /**
     * A click only records the position and color and refreshes the grid; nothing is saved until
     * confirm.
     */
    public void onItemClick(AdapterView adapterView, View rowContainer, int position, long itemId) {
        this.selectedPosition = position;
        this.selectedColor = colorAdapter.getColorAt(position);
        ColorViewHolder holder = (ColorViewHolder) rowContainer.getTag();
        // The clicked cell is set true only when its check mark isn't showing; the loop below then
        // sets every other cell false, leaving at most the clicked one checked.
        if (!holder.checkMark.isShown()) {
            colorAdapter.getSelectedStates().put(position, true);
        }
        colorAdapter.notifyDataSetChanged();
        int count = this.colorAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (i != position) {
                colorAdapter.getSelectedStates().put(i, false);
                colorAdapter.notifyDataSetChanged();
            }
        }
        setPreviewTextColor(selectedColor);
    }

}
