/*
 * Lets the user pick a color for one launcher widget (the switch, the clock or the search bar),
 * chosen by the widgetViewType intent extra. initViews inflates that widget's preview, builds the
 * matching color grid and finds the buttons; a grid click marks one cell, writes the color into
 * SelectionConfig's fixed-color fields and refreshes the preview. Confirm saves the color and
 * position under the widget's preference keys, while cancel and Back save nothing; all three clear
 * the fixed-color flags and finish with the type as the result. Lifecycle callbacks restore
 * SelectionConfig's enabled flags and release the home key receiver and the switch preview.
 */
package com.cm.launcher.setting.font;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.SelectionConfig;
import com.cm.launcher.util.AppPrefs;
import com.cm.launcher.view.SearchFramLayoutView;
import com.cm.launcher.widget.switcher.aiJalmeLioSwitcherView;
import com.cm.launcher.widget.time.AiJalmeLioDigitalClockWeather;
import com.cm.launcher.widget.time.LightDigitalClock;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * 小部件颜色修改页面
 */
public class WidgetColorChangeActivity extends BaseFontSettingsActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private FrameLayout switchContainer, clockContainer;
	private aiJalmeLioSwitcherView switcherView;
	private LightDigitalClock digitalClock;
	private SearchFramLayoutView searchView;
	private GridView colorGrid;
	/**
	 * Null until initViews runs, and left null for a viewType other than 1, 5 or 21.
	 */
	private ColorGridAdapter colorAdapter;
	private Button confirmButton, cancelButton;

	// 1：开关，5：时钟，21：搜索
	int viewType = 0;
	private int selectedColor;
	/**
	 * Holds -1 only until initData runs; after that it is the saved position or the last clicked
	 * one.
	 */
	private int selectedPosition = -1;
	private HomeKeyReceiver homeKeyReceiver;
	final String reasonKey = "reason";
	final String homeKeyValue = "homekey";

	/**
	 * Types 1, 5 and 21 pass through unchanged in the result extra, and any other viewType is
	 * reported as 0. Example: viewType 21 sends widgetViewType 21 with RESULT_OK.
	 */
	private void finishWithResult() {

		Intent intent = new Intent();
		int widgetType = 0;
		switch (viewType) {
		case 1:
			widgetType = 1;
			break;
		case 5:
			widgetType = 5;
			break;
		case 21:
			widgetType = 21;
			break;
		default:
			break;
		}
		intent.putExtra("widgetViewType", widgetType);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public final void initContentView() {
		// 设置布局文件
		setContentView(R.layout.widget_color_change);

		// 监听HOME键
		homeKeyReceiver = new HomeKeyReceiver(this);
		// The receiver registered here is unregistered in onDestroy, so the two must stay paired.
		IntentFilter homeFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeKeyReceiver, homeFilter);
	}

	@Override
	public final void initData() {
		// 选择框颜色处理
		selectedPosition = 0;
		selectedColor = 0;
		// viewType is only assigned in initViews, so this switch picks a preference pair only when
		// initData runs after initViews; otherwise position and color stay 0.
		switch (viewType) {
		case 1:
			selectedPosition = AppPrefs.getInt(this,
					"switch_selected_position");
			selectedColor = AppPrefs.getInt(this, "switch_selected_color");
			break;
		case 5:
			selectedPosition = AppPrefs.getInt(this,
					"digit_selected_position");
			selectedColor = AppPrefs.getInt(this, "digit_selected_color");
			break;
		case 21:
			selectedPosition = AppPrefs.getInt(this,
					"search_selected_position");
			selectedColor = AppPrefs.getInt(this, "search_selected_color");
			break;
		default:
			break;
		}

	}

	@Override
	public final void initViews() {
		// 获取intent数据
		viewType = getIntent().getIntExtra("widgetViewType", 1);

		inflater = getLayoutInflater();

		switchContainer = (FrameLayout) findViewById(R.id.switch_container);
		clockContainer = (FrameLayout) findViewById(R.id.clock_container);

		// 视图按照类型选择要使用的布局并添加到放置位
		switch (viewType) {
		case 1:// 布局文件

			switchContainer.setVisibility(View.VISIBLE);
			clockContainer.setVisibility(View.GONE);

			LauncherApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("ui_set",
									"click",
									"widget_onekeyswitch_click_dialog",
									97L).build());
			SelectionConfig.isSelectedEnabled = false;
			View switchLayout = inflater.inflate(R.layout.widget_switcher_preview, null);
			switcherView = (aiJalmeLioSwitcherView) switchLayout
					.findViewById(R.id.switcher);
			switcherView.preparePreview();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 10, 0, 0);
			switchContainer.addView(switchLayout, params);
			// Widget type 1 uses adapter type 1, the 6-wide palette keyed by
			// switch_selected_position.
			colorAdapter = new ColorGridAdapter(this, 1);
			break;
		case 5:
			switchContainer.setVisibility(View.GONE);
			clockContainer.setVisibility(View.VISIBLE);
			LauncherApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("ui_set",
									"click",
									"widget_clock_show_changecolor",
									81L).build());
			SelectionConfig.isDigitEnabled = false;
			AiJalmeLioDigitalClockWeather clockView = (AiJalmeLioDigitalClockWeather) inflater
					.inflate(R.layout.widget_digital_clock, null);
			digitalClock = (LightDigitalClock) clockView
					.findViewById(R.id.digital_clock);
			clockContainer.addView(clockView);
			// The clock uses adapter type 4, the same 6-wide palette keyed by
			// digit_selected_position.
			colorAdapter = new ColorGridAdapter(this, 4);
			break;
		case 21:
			// The search preview is hosted in the switch container, so that container is the one
			// shown here.
			switchContainer.setVisibility(View.VISIBLE);
			clockContainer.setVisibility(View.GONE);
			View layout = inflater.inflate(R.layout.widget_search_preview, null);
			searchView = (SearchFramLayoutView) layout
					.findViewById(R.id.search_apps_container);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			param.setMargins(0, 10, 0, 0);
			switchContainer.addView(layout, param);
			colorAdapter = new ColorGridAdapter(this, 5);
			break;
		default:
			break;
		}

		// 颜色grid设置
		colorGrid = (GridView) findViewById(R.id.color_tray);
		colorGrid.setAdapter(colorAdapter);

		// 最底部的按钮
		confirmButton = (Button) findViewById(R.id.confirm_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
	}

	@Override
	public final void bindListeners() {
		// colorGrid and both buttons are only assigned in initViews, so this must run after it.
		colorGrid.setOnItemClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.confirm_button:
			// Confirm and cancel both clear all three fixed-color flags, including the two that
			// grid clicks set to true.
			SelectionConfig.useFixedSelectedColor = false;
			SelectionConfig.useFixedSwitchColor = false;
			SelectionConfig.useFixedDigitColor = false;
			switch (viewType) {
			case 1:
				LauncherApplication
						.getGaTracker()
						.send(MapBuilder.createEvent("ui_set",
										"click",
										"widget_onekeyswitch_changecolor_success",
										85L).build());
				// Saves the last clicked color and position, or the values initData set if no cell
				// was clicked.
				AppPrefs.putInt(this, "switch_selected_color",
						selectedColor);
				AppPrefs.putInt(this, "switch_selected_position",
						selectedPosition);
				break;
			case 5:
				LauncherApplication
						.getGaTracker()
						.send(MapBuilder.createEvent("ui_set",
										"click",
										"widget_clock_changecolor_success",
										83L).build());
				AppPrefs.putInt(this, "digit_selected_color", selectedColor);
				AppPrefs.putInt(this, "digit_selected_position",
						selectedPosition);
				break;
			case 21:
				AppPrefs.putInt(this, "search_selected_color",
						selectedColor);
				AppPrefs.putInt(this, "search_selected_position",
						selectedPosition);
				break;
			default:
				break;
			}
			finishWithResult();
			break;

		// Cancel finishes with the same result extra as confirm but writes no preferences.
		case R.id.cancel_button:
			SelectionConfig.useFixedSelectedColor = false;
			SelectionConfig.useFixedSwitchColor = false;
			SelectionConfig.useFixedDigitColor = false;
			finishWithResult();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the enabled flags that initViews may have cleared for the switch or the clock.
		// onPause and onStop do the same, so whichever of them runs first re-enables the flags.
		SelectionConfig.isSelectedEnabled = true;
		SelectionConfig.isSwitchEnabled = true;
		SelectionConfig.isSearchEnabled = true;
		SelectionConfig.isDigitEnabled = true;
		if (switcherView != null) {
			switcherView.release();
		}
		// The null check covers a destroy that happens before initContentView registered the
		// receiver.
		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked cell's tag is the ColorViewHolder set in getView, so its check mark tells
		// whether this position is already marked.
		boolean isShow = ((ColorViewHolder) view.getTag()).checkMark.isShown();
		if (!isShow) {
			colorAdapter.getSelectedStates().put(position, true);
		}
		colorAdapter.notifyDataSetChanged();
		int count = colorAdapter.getCount();
		// Clears every other position, leaving exactly one checked. Example: clicking 7 in a
		// 54-color grid sets 7 true and the other 53 false.
		for (int i = 0; i < count; i++) {
			if (i != position) {
				colorAdapter.getSelectedStates().put(i, false);
				colorAdapter.notifyDataSetChanged();
			}
		}
		switch (viewType) {
		case 1:
			LauncherApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("ui_set",
									"click",
									"widget_onekeyswitch_changecolor",
									84L).build());
			// Switch and search both write fixedSelectedColor; only the clock uses the digit
			// fields.
			SelectionConfig.useFixedSelectedColor = true;
			// getColorAt returns the ARGB int from the adapter's palette, and the same position is
			// kept so that confirm can save both.
			selectedColor = colorAdapter.getColorAt(position);// 获取选中的颜色
			selectedPosition = position;
			SelectionConfig.fixedSelectedColor = selectedColor;
			// refreshColor is called right after the fixed color is set; nothing reaches
			// preferences until confirm.
			switcherView.refreshColor();
			break;
		case 5:
			LauncherApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("ui_set",
									"click",
									"widget_clock_changecolor",
									82L).build());
			SelectionConfig.useFixedDigitColor = true;
			selectedColor = colorAdapter.getColorAt(position);// 获取选中的颜色
			selectedPosition = position;
			SelectionConfig.fixedDigitColor = selectedColor;
			digitalClock.refreshColor();
			break;
		case 21:
			SelectionConfig.useFixedSelectedColor = true;
			selectedColor = colorAdapter.getColorAt(position);// 获取选中的颜色
			selectedPosition = position;
			SelectionConfig.fixedSelectedColor = selectedColor;
			searchView.refreshColor();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like cancel: it clears the flags, sends the result and saves nothing, and the
		// event still goes on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			SelectionConfig.useFixedSelectedColor = false;
			SelectionConfig.useFixedSwitchColor = false;
			SelectionConfig.useFixedDigitColor = false;
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SelectionConfig.isSelectedEnabled = true;
		SelectionConfig.isSwitchEnabled = true;
		SelectionConfig.isSearchEnabled = true;
		SelectionConfig.isDigitEnabled = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		SelectionConfig.isSelectedEnabled = true;
		SelectionConfig.isSwitchEnabled = true;
		SelectionConfig.isSearchEnabled = true;
		SelectionConfig.isDigitEnabled = true;
	}
}
