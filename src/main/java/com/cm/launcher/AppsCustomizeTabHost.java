/*
 * Hosts the drawer's two tabs, both showing one paged view, and switches that view between apps
 * and widgets. onFinishInflate runs setup() before any tab is added and finds the paged view
 * before addTab, because each tab's content factory captures it. Each tab's tag is its ContentType
 * name, so onTabChanged maps the tag straight back to the type.
 */
package com.cm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The paged drawer (layout apps_customize_pane): two tabs, Apps and Widgets, whose content is the
 * same AppsCustomizePagedView showing the tab's ContentType; the content fades in when a tab shows. A long press on the tab goes to
 * the launcher (AppsViewCallbacks).
 */
public class AppsCustomizeTabHost extends TabHost implements TabHost.OnTabChangeListener {
	View contentView;
	View fadeView;
	AppsPageView pagedView;
	final AppsViewCallbacks tabLongClickHandler;

	public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be the Launcher itself; inflating this host anywhere else fails with a
		// ClassCastException here.
		tabLongClickHandler = (Launcher) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setup();
		contentView = findViewById(android.R.id.tabcontent);
		pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
		// fadeView and pagedView are the same object, so the fade acts on the paged content
		// itself.
		fadeView = (View) pagedView;
		addTab(ContentType.Apps, R.id.apps_tab_page1, R.string.all_apps);
		addTab(ContentType.Widgets, R.id.apps_tab_page2, R.string.widgets);
		setOnTabChangedListener(this);
	}

	private void addTab(ContentType type, int id, int label) {
		TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.apps_tab_indicator, getTabWidget(), false);
		tab.setId(id);
		tab.setText(label);
		tab.setOnKeyListener(new TabFocusKeyListener());
		tab.setOnLongClickListener(new AppsTabLongClickListener(this));
		// The tag is type.name(), e.g. "Widgets", which onTabChanged turns back into the enum with
		// valueOf; renaming a constant renames its tab.
		addTab(newTabSpec(type.name()).setIndicator(tab).setContent(new AppsTabContentFactory(this, pagedView)));
	}

	@Override
	public void onTabChanged(String tabId) {
		pagedView.setContentType(ContentType.valueOf(tabId));
		// Alpha drops to 0 at once; the posted runnable runs on a later message, after this change
		// has been handled.
		fadeView.setAlpha(0f);
		post(new AppsTabFadeInRunnable(this));
	}
}
