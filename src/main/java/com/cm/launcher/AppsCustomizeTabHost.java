package com.cm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

/**
 * The paged drawer (layout apps_customize_pane): one tab, Apps, whose content is the
 * AppsCustomizePagedView; the content fades in when its tab shows. A long press on the tab goes to
 * the launcher (AppsViewCallbacks).
 */
public class AppsCustomizeTabHost extends TabHost implements TabHost.OnTabChangeListener {
	View contentView;
	View fadeView;
	final AppsViewCallbacks tabLongClickHandler;

	public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabLongClickHandler = (Launcher) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setup();
		contentView = findViewById(android.R.id.tabcontent);
		AppsCustomizePagedView pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
		fadeView = pagedView;
		View tab = LayoutInflater.from(getContext()).inflate(R.layout.apps_tab_indicator, getTabWidget(), false);
		tab.setOnKeyListener(new TabFocusKeyListener());
		tab.setOnLongClickListener(new AppsTabLongClickListener(this));
		setOnTabChangedListener(this);
		addTab(newTabSpec("APPS").setIndicator(tab).setContent(new AppsTabContentFactory(this, pagedView)));
	}

	@Override
	public void onTabChanged(String tabId) {
		fadeView.setAlpha(0f);
		post(new AppsTabFadeInRunnable(this));
	}
}
