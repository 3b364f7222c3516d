/*
 * Shows a paged grid of themes fetched from a JSON list URL. onActivityCreated starts the first
 * load, or posts message 273 to ThemeListHandler when offline. loadUrl starts a ThemeListLoader
 * with this fragment as its ListFragmentCallback. onDataLoaded appends the items to themeList,
 * hands the list to ThemeGridAdapter and gives the next-page URL to ScrollLoadListener.
 * ScrollLoadListener's next-page callback reaches loadNextPage. A failed load turns the footer
 * into a retry control, and its ThemeListRetryListener reloads the first page. The adapter's image
 * loader is resumed, paused and closed in step with the fragment lifecycle.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.adapter.ThemeGridAdapter;
import com.jalmelio.launcher.manager.beans.T_AppPageListPageInfo;
import com.jalmelio.launcher.manager.beans.ThemeList;
import com.jalmelio.launcher.manager.beans.ThemePageData;
import com.jalmelio.launcher.manager.callback.ListFragmentCallback;
import com.jalmelio.launcher.manager.callback.ListResult;
import com.jalmelio.launcher.manager.helper.NextPageListener;
import com.jalmelio.launcher.manager.util.PrefsHelper;
import com.jalmelio.launcher.manager.helper.ScrollLoadListener;
import com.jalmelio.launcher.manager.loader.ThemeListLoader;
import com.jalmelio.launcher.manager.parser.ThemeListParser;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.view.T_HotAppLayout;
import com.jalmelio.launcher.manager.view.T_MyGridView;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public final class ThemeListFragment extends Fragment implements
		ListFragmentCallback {
	private final int requestPage = 8193;
	private final int requestRefresh = 8194;
	int pageIndex = 0;
	private int unusedIndex = 0;
	ScrollLoadListener scrollListener = null;
	private ThemeGridAdapter gridAdapter = null;
	private ThemePageData pageData = null;
	private T_AppPageListPageInfo pageInfo = null;
	/**
	 * Accumulates items across pages. Each successful load appends to it, and the whole list is
	 * then handed to the adapter again.
	 */
	public ThemeList themeList = new ThemeList();
	/**
	 * Selects the failure text and the scroll target. Mode 2 gets status-specific messages. Mode 3
	 * moves hotAppGrid and reveals emptyLayout at the end of the list.
	 */
	int listMode = 0;
	private LinearLayout pageLayout;
	RelativeLayout emptyLayout;
	private boolean loading = false;
	private String lastType = "";
	String urlContent = "";
	private String unusedText = "";
	private String category = "hot";
	/**
	 * The first onDataLoaded only clears this flag; later calls advance the grid by six positions.
	 */
	private Boolean firstLoad = true;
	private String topicCategory = "zhuanti";
	private LinearLayout topLayout = null;
	private LinearLayout middleLayout = null;
	private LinearLayout bottomLayout = null;
	private TextView footerText = null;
	private List items = null;
	private int pageOffset = 0;
	/**
	 * onActivityCreated starts a load only while this is false, and onDataLoaded sets it according
	 * to whether items arrived.
	 */
	private boolean hasData = false;
	private boolean paused = false;
	private boolean stopped = false;
	private GridView gridView;
	private ProgressBar progressBar;
	LinearLayout loadingLayout;
	private TextView emptyText;
	private T_HotAppLayout hotAppLayout;
	private T_MyGridView hotAppGrid;
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler = new ThemeListHandler(this);

	public ThemeListFragment() {
	}

	/**
	 * Builds the first-page URL and starts it. The session key is computed only if
	 * ForeignMainActivity.sessionKey is still null, and it is appended only to the default URL. A
	 * non-empty "hoturl" preference is used as stored.
	 */
	private void loadHotList(int type, int mode) {
		if (ForeignMainActivity.sessionKey == null) {
			ForeignMainActivity.sessionKey = ThemeHelper.getUrlParams(getActivity());
		}
		String str = PrefsHelper.getString("hoturl", getActivity());
		if (str == null || str.equals("")) {
			str = "http://themes.example/json.php?do=Api.Theme.List&order=dateline"
					+ ForeignMainActivity.sessionKey;
		}
		loadUrl(str, type, mode);
	}

	/**
	 * Turns the loading footer into a retry control. It hides the spinner, shows the reload icon
	 * and installs ThemeListRetryListener. The offline text is set only when there is no network;
	 * otherwise the text keeps what it held.
	 */
	static void showLoadFailed(ThemeListFragment fragment) {
		ProgressBar localProgressBar = (ProgressBar) fragment.loadingLayout
				.findViewById(R.id.progress_loading);
		TextView localTextView = (TextView) fragment.loadingLayout
				.findViewById(R.id.foot_view_item_text);
		ImageView localImageView = (ImageView) fragment.loadingLayout
				.findViewById(R.id.reloading_image);
		if (!ThemeHelper.isNetworkAvailable(fragment.getActivity()))
			localTextView.setText(R.string.JalmelioTools);
		localProgressBar.setVisibility(View.GONE);
		localImageView.setVisibility(View.VISIBLE);
		fragment.loadingLayout.setOnClickListener(new ThemeListRetryListener(
				fragment, localProgressBar, localTextView, localImageView));
	}

	// Always reloads the first page; the passed arguments are not used.
	static void reloadHotList(ThemeListFragment fragment, int type, int mode,
			int flag) {
		fragment.loadHotList(8194, 0);
	}

	static void loadNextPage(ThemeListFragment fragment, String nextPageUrl,
			LinearLayout footerLayout) {
		try {
			// A null or empty URL marks the end of the list. A toast says so and the footer is
			// hidden; listMode 3 reveals emptyLayout and other modes hide it.
			if (nextPageUrl == null || nextPageUrl.equals("")) {
				Toast.makeText(fragment.getActivity(), R.string.no_more_themes, Toast.LENGTH_SHORT).show();
				fragment.scrollListener.setLoadingMore(false);
				fragment.scrollListener.setFooterVisible(false);
				if (fragment.listMode == 3)
					fragment.emptyLayout.setVisibility(View.VISIBLE);
				else {
					fragment.emptyLayout.setVisibility(View.GONE);
				}
			} else {
				// Marks loading-more and shows the footer, then requests the page with pageIndex
				// as the type and 0 as the mode.
				fragment.scrollListener.setLoadingMore(true);
				fragment.scrollListener.setFooterVisible(true);
				fragment.loadUrl(nextPageUrl, fragment.pageIndex, 0);
			}
		} catch (RejectedExecutionException localRejectedExecutionException) {
		} catch (Exception localException) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View localView = inflater.inflate(R.layout.theme_list_grid, null);
		ThemeHelper.init(getActivity());
		this.gridView = ((GridView) localView.findViewById(R.id.theme_grid));
		this.loadingLayout = ((LinearLayout) localView
				.findViewById(R.id.loading_footer));
		this.emptyLayout = ((RelativeLayout) localView.findViewById(R.id.empty_layout));
		this.emptyText = ((TextView) localView.findViewById(R.id.foot_view_item_text));
		this.progressBar = ((ProgressBar) localView.findViewById(R.id.progress_loading));
		this.hotAppLayout = (T_HotAppLayout) localView.findViewById(R.id.hotAppLayout);
		this.pageLayout = ((LinearLayout) localView.findViewById(R.id.page_footer));
		this.gridAdapter = new ThemeGridAdapter(getActivity());
		// 启用上拉下载监听
		this.scrollListener = new ScrollLoadListener(getActivity(),
				this.pageListener, this.pageLayout);
		this.gridView.setAdapter(this.gridAdapter);

		this.gridView.setOnItemClickListener(this.itemClickListener);
		this.gridView.setOnScrollListener(this.scrollListener);
		return localView;
	}

	@Override
	public void onDataLoaded(ListResult result, int requestCode) {
		// The cast accepts a null result. The null test on result must come first so that
		// pageData.items is only read when a result exists.
		this.pageData = ((ThemePageData) result);
		this.hasData = true;
		if (result == null || this.pageData.items == null) {
			this.hasData = false;
			ProgressBar localProgressBar = (ProgressBar) this.loadingLayout
					.findViewById(R.id.progress_loading);
			TextView localTextView = (TextView) this.loadingLayout
					.findViewById(R.id.foot_view_item_text);
			ImageView localImageView = (ImageView) this.loadingLayout
					.findViewById(R.id.reloading_image);
			localProgressBar.setVisibility(View.GONE);
			localImageView.setVisibility(View.VISIBLE);
			if (!ThemeHelper.isNetworkAvailable(getActivity())) {
				Toast.makeText(
						getActivity(),
						R.string.JalmelioTools,
						Toast.LENGTH_SHORT).show();
				localTextView.setText(R.string.JalmelioTools);
			} else {
				switch (this.listMode) {
				case 2:
					// When result itself is null, mode 2 sets neither message, so the text keeps
					// its prior value.
					if (result != null && this.pageData.statusCode == 403) {
						localTextView.setText(R.string.shuttingdown2);
					} else if (result != null && this.pageData.items == null) {
						localTextView.setText(R.string.cuowucuowu);
					}
					break;
				default:
					// In other modes, loading is cleared only when the adapter has no items yet.
					if (this.gridAdapter.getData() == null
							|| this.gridAdapter.getData().size() == 0) {
						this.loading = false;
					}
					localImageView.setVisibility(View.VISIBLE);
					localTextView.setText(R.string.JalmelioTools);
				}
			}
			// After any failure, tapping the loading area goes to ThemeListRetryListener.
			this.loadingLayout.setOnClickListener(new ThemeListRetryListener(
					this, localProgressBar, localTextView, localImageView));
		} else {
			this.loadingLayout.setVisibility(View.GONE);
			// New items are appended to the shared list and the whole list is set again, so pages
			// accumulate in arrival order.
			this.themeList.addAll(this.pageData.items);
			this.gridAdapter.setData(this.themeList);
			// A null or empty next URL is stored as given, and loadNextPage treats it as the end
			// of the list.
			this.scrollListener.setNextPageUrl(this.pageData.nextPageUrl);
		}
		// Success and failure both end the loading-more state and hide the footer.
		this.scrollListener.setLoadingMore(false);
		this.scrollListener.setFooterVisible(false);
		int i;
		// Every load after the first moves the grid six positions forward. For example, a first
		// visible position of 10 gives setSelection(16). In mode 3 hotAppGrid moves instead.
		if (!this.firstLoad) {
			if (this.listMode == 3) {
				i = this.hotAppGrid.getFirstVisiblePosition();
				this.hotAppGrid.setSelection(i + 6);

			} else {
				i = this.gridView.getFirstVisiblePosition();
				this.gridView.setSelection(i + 6);
			}
		} else {
			this.firstLoad = false;
		}
	}

	/**
	 * Marks the fragment as loading and starts a new ThemeListLoader with a fresh ThemeListParser.
	 * Each call starts its own loader, and nothing here cancels an earlier one.
	 */
	protected void loadUrl(String paramString, int paramInt1, int paramInt2) {
		Log.d("diushi", "11111================urlContent======"
				+ paramString);
		this.loading = true;
		new ThemeListLoader(getActivity(), this, new ThemeListParser(),
				paramString, paramInt1, paramInt2).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// category and lastType are both set to "theme_digest" before either path is taken.
			if (!this.hasData) {
				boolean localNetworkInfo = ThemeHelper.isNetworkAvailable(getActivity());
				String str = "theme_digest";
				this.category = str;
				this.lastType = str;
				// When offline, message 273 makes the handler show the retry footer instead of
				// starting a load.
				if (!localNetworkInfo) {
					Message localMessage = new Message();
					localMessage.what = 273;
					this.handler.sendMessage(localMessage);
				} else {
					loadHotList(8194, 1);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets the image loader run tasks again and redraws the grid, reversing what onPause set.
		if (gridAdapter != null) {
			gridAdapter.imageLoader.setExitTasksEarly(false);
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (gridAdapter != null) {
			// Flushes the cache first, then tells the loader's pending tasks to exit early.
			gridAdapter.imageLoader.flushCache();
			gridAdapter.imageLoader.setExitTasksEarly(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// gridAdapter is created in onCreateView, so the null check covers a fragment whose view
		// was never created.
		if (gridAdapter != null) {
			gridAdapter.imageLoader.closeCache();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ThemeListItemClickListener(
			this);
	private NextPageListener pageListener = new ThemeListNextPageListener(this);
}
