/*
 * Shows themes in a grid and loads them page by page through ThemeListLoader, whose results come
 * back to onDataLoaded. ScrollLoadListener calls onNextPage with the URL stored from the previous
 * page, and each page is appended to themes. Until one page has loaded, a failure turns the
 * loading footer into a retry button. The lifecycle methods pass pause, resume and destroy on to
 * the adapter's ImageLoader.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.adapter.ThemeGridAdapter;
import com.jalmelio.launcher.manager.beans.ThemeList;
import com.jalmelio.launcher.manager.beans.ThemePageData;
import com.jalmelio.launcher.manager.callback.ListFragmentCallback;
import com.jalmelio.launcher.manager.callback.ListResult;
import com.jalmelio.launcher.manager.helper.NextPageListener;
import com.jalmelio.launcher.manager.helper.ScrollLoadListener;
import com.jalmelio.launcher.manager.loader.ThemeListLoader;
import com.jalmelio.launcher.manager.parser.ThemeListParser;
import com.jalmelio.launcher.manager.util.ThemeHelper;

/**
 * The "new" tab: the newest themes, page after page while scrolling; a failed first page shows
 * the retry view.
 */
public class FeaturedFragment extends Fragment implements ListFragmentCallback, NextPageListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * This fragment's list of loaded themes. Grid positions index it directly.
	 */
	private GridView gridView;
	private LinearLayout loadingLayout;
	private ThemeGridAdapter adapter;
	private ScrollLoadListener scrollListener;
	private ThemeList themes = new ThemeList();
	/**
	 * This becomes true after the first good page. It decides whether a failure shows the retry
	 * view and whether onActivityCreated loads at all.
	 */
	private boolean loaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme_list_grid, null);
		ThemeHelper.init(getActivity());
		gridView = (GridView) view.findViewById(R.id.theme_grid);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_footer);
		adapter = new ThemeGridAdapter(getActivity());
		// The scroll listener owns the page footer and calls back onNextPage when the grid nears
		// its end.
		scrollListener = new ScrollLoadListener(getActivity(), this, (LinearLayout) view.findViewById(R.id.page_footer));
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(scrollListener);
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fragment kept across view re-creation has already loaded, so it does not fetch the
		// first page twice.
		if (!loaded) {
			loadFirstPage();
		}
	}

	private void loadFirstPage() {
		// The URL parameters are computed once and kept in a static field on ForeignMainActivity,
		// where other screens can reuse them.
		if (ForeignMainActivity.sessionKey == null) {
			ForeignMainActivity.sessionKey = ThemeHelper.getUrlParams(getActivity());
		}
		load("http://themes.example/json.php?do=Api.Theme.List&order=new" + ForeignMainActivity.sessionKey);
	}

	private void load(String url) {
		// The loading flag is set here and cleared in onDataLoaded, so it brackets each request
		// whether it succeeds or fails.
		scrollListener.setLoadingMore(true);
		new ThemeListLoader(getActivity(), this, new ThemeListParser(), url, 0, 0).start();
	}

	@Override
	public void onDataLoaded(ListResult result, int requestCode) {
		// Both a null result and a page without items count as a failure.
		ThemePageData page = (ThemePageData) result;
		scrollListener.setLoadingMore(false);
		scrollListener.setFooterVisible(false);
		if (page == null || page.items == null) {
			// After a page has already loaded, a failure only hides the footer and shows no
			// message. The user can scroll again to retry.
			if (!loaded) {
				loadingLayout.findViewById(R.id.progress_loading).setVisibility(View.GONE);
				loadingLayout.findViewById(R.id.reloading_image).setVisibility(View.VISIBLE);
				((TextView) loadingLayout.findViewById(R.id.foot_view_item_text)).setText(R.string.nonet_error);
				loadingLayout.setOnClickListener(this);
			}
			return;
		}
		loaded = true;
		loadingLayout.setVisibility(View.GONE);
		// The new items are appended to the list, and the adapter is handed the whole list again,
		// not just the new items.
		themes.addAll(page.items);
		adapter.setData(themes);
		// A null or empty next URL makes the next onNextPage show the "no more" toast instead of
		// loading.
		scrollListener.setNextPageUrl(page.nextPageUrl);
	}

	@Override
	public void onNextPage(String nextPageUrl, LinearLayout footerLayout) {
		// Both null and "" mean there are no more pages.
		if (nextPageUrl == null || nextPageUrl.equals("")) {
			Toast.makeText(getActivity(), R.string.no_more_themes, Toast.LENGTH_SHORT).show();
			return;
		}
		scrollListener.setFooterVisible(true);
		load(nextPageUrl);
	}

	/** The retry view: loads the first page again. */
	@Override
	public void onClick(View v) {
		// Offline, the view keeps its error state and only a toast is shown.
		if (!ThemeHelper.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), R.string.nonet_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// The footer goes back to the spinner. If the retry fails too, onDataLoaded shows the
		// error again because loaded is still false.
		loadingLayout.findViewById(R.id.progress_loading).setVisibility(View.VISIBLE);
		loadingLayout.findViewById(R.id.reloading_image).setVisibility(View.GONE);
		loadFirstPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes themes, the same list the adapter was given.
		Theme_OnlineDetail.open(getActivity(), themes.get(position), "new");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// This undoes the pause in onPause, so new loads run again. notifyDataSetChanged then
			// re-requests the images of the visible cells.
			adapter.imageLoader.setExitTasksEarly(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.imageLoader.flushCache();
			// Queued downloads are dropped while paused, which stops work for a grid that is not
			// shown.
			adapter.imageLoader.setExitTasksEarly(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Cached bitmaps are released when the fragment ends.
			adapter.imageLoader.closeCache();
		}
	}
}
