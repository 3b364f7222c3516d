/*
 * Shows a paged grid of themes and a strip of hot apps, and appends each page it loads from the
 * network. Setup is deferred: onCreate only inflates the layout, and the first window focus posts
 * ForeignDigMoreInitTask after 100 ms. Loads go through loadWithSession or loadFromUrl into
 * loadContent, which starts a ThemeListLoader with a request code. onDataLoaded switches on that
 * code: it appends theme pages or fills the hot-app adapter, and on failure it puts the footer
 * into a retry state. Most fields are package-visible so the static helpers and listener classes
 * built with this activity can change them.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.adapter.HotAppAdapter;
import com.jalmelio.launcher.manager.adapter.ThemeGridAdapter;
import com.jalmelio.launcher.manager.beans.ThemeList;
import com.jalmelio.launcher.manager.beans.ThemePageData;
import com.jalmelio.launcher.manager.beans.T_AppPageListPageInfo;
import com.jalmelio.launcher.manager.callback.ListFragmentCallback;
import com.jalmelio.launcher.manager.callback.ListResult;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;
import com.jalmelio.launcher.manager.util.DebugLog;
import com.jalmelio.launcher.manager.helper.NextPageListener;
import com.jalmelio.launcher.manager.helper.ScrollLoadListener;
import com.jalmelio.launcher.manager.loader.ThemeListLoader;
import com.jalmelio.launcher.manager.parser.ThemeListParser;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.view.T_HotAppLayout;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class ForeignDigMore extends FragmentActivity
  implements ListFragmentCallback
{
  Animation enterAnim;
  Animation exitAnim;
  boolean hasData;
  ThemeList bannerInfo;
  TextView titleText;
  TextView statusText;
  ProgressBar loadingProgress;
  Button backButton;
  LinearLayout mainLayout;
  LinearLayout footerLayout;
  ImageView topImage;
  RelativeLayout emptyLayout;
  GridView gridView;
  /**
   * page is passed as the sessionFrom argument when loadFromUrl asks for the next page.
   */
  int page = 0;
  private final int pageRequestCode = 4369;
  private int currentRequest = 0;
  ScrollLoadListener scrollListener = null;
  ThemeGridAdapter adapter = null;
  private HotAppAdapter hotAdapter = new HotAppAdapter();
  private ThemePageData listResult = null;
  private T_AppPageListPageInfo appPageInfo = null;
  /**
   * items accumulates every page received. onDataLoaded appends to it and hands the whole list to
   * the adapter, and onActivityResult clears it before a new list is loaded.
   */
  public ThemeList items = new ThemeList();
  /**
   * pendingItems is added to the cached app page info for baseUrl on each hot-app result. If that
   * cache has no list yet, this same list object becomes its list.
   */
  public ThemeList pendingItems = new ThemeList();
  private Handler handler;
  /**
   * When set, the next successful list result posts ForeignDigMoreScrollTask on the grid.
   * onActivityResult sets it before reloading.
   */
  boolean pendingLoad;
  int pageType = 0;
  int loadMode = 1;
  private boolean loading = false;
  LinearLayout loadingFooter;
  T_HotAppLayout hotAppLayout;

  private String baseUrl = "";
  private String title = "";
  private String source = "";
  private String sortOrder = "New";
  /**
   * The first list result leaves the grid where it is, and each later one moves the selection six
   * positions further down.
   */
  private Boolean firstLoad = Boolean.valueOf(true);
  private String topicType = "zhuanti";


  private LinearLayout headerLayout = null;
  private LinearLayout loadMoreLayout = null;
  private LinearLayout errorLayout = null;

  private TextView countText = null;
  String dataUrl;
  private List cachedList = null;
  private GridView myGridView;
  int resultCount = 0;
  private final int listRequestCode = 8195;

  /**
   * Puts the loading footer into its retry state: it hides the spinner, shows the reload icon and
   * makes a footer click start ForeignDigMoreRetryListener. The offline text is set only when
   * there is no network, otherwise the footer text is left as it was.
   */
  static void showLoadError(ForeignDigMore activity)
  {
    ProgressBar progressBar = 
    (ProgressBar)activity.loadingFooter.findViewById(R.id.progress_loading);
    TextView textView = 
    (TextView)activity.loadingFooter.findViewById(R.id.foot_view_item_text);
    ImageView imageView = 
    (ImageView)activity.loadingFooter.findViewById(R.id.reloading_image);
    if (!ThemeHelper.isNetworkAvailable(activity)) {
      textView.setText(R.string.JalmelioTools);
    }
    progressBar.setVisibility(View.GONE);
    imageView.setVisibility(View.VISIBLE);
    activity.loadingFooter.setOnClickListener(new ForeignDigMoreRetryListener(activity, progressBar, 
      textView, imageView));
  }

  /**
   * The session parameters are added in loadWithSession, which uses its own fixed sessionFrom
   * value.
   */
  static void loadPage(ForeignDigMore activity, String url, int sessionFrom, int requestCode)
  {
    activity.loadWithSession(url, requestCode);
  }

  /**
   * A null or empty url means there is no next page. In that case the user gets a toast, loading
   * stops and hasData is set true. Otherwise the footer spinner is turned on and the page is
   * requested with request code 0, which onDataLoaded handles in its default branch.
   */
  static void loadFromUrl(ForeignDigMore activity, String url, LinearLayout layout)
  {
    try {
      if ((url != null) && (!url.equals(""))) {
        activity.scrollListener.setLoadingMore(true);
        activity.scrollListener.setFooterVisible(true);
        activity.loadContent(url, activity.page, 0);
      } else {
        Toast.makeText(activity, R.string.no_more_themes, Toast.LENGTH_SHORT).show();
        activity.hasData = true;
        activity.scrollListener.setLoadingMore(false);
        activity.scrollListener.setFooterVisible(false);
        // Only page type 3 shows the empty layout when there are no more pages; the other page
        // types hide it.
        if (activity.pageType == 3) {
          activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
          activity.emptyLayout.setVisibility(View.GONE);
        }
      }
    }
    catch (RejectedExecutionException e) {
    }
    catch (Exception e) {
    }
  }

  static void clearPendingLoad(ForeignDigMore activity, boolean value)
  {
    activity.pendingLoad = false;
  }

  /**
   * Must run before initViews, which dereferences backButton, gridView, mainLayout and
   * footerLayout as they are found here.
   */
  static void findViews(ForeignDigMore activity)
  {
    activity.backButton = (Button)activity.findViewById(R.id.tool_setting_include);
    activity.gridView = (GridView)activity.findViewById(R.id.theme_grid);
    activity.topImage = (ImageView)activity.findViewById(R.id.dig_more_top_image);
    activity.loadingFooter = (LinearLayout)activity.findViewById(R.id.loading_footer);
    activity.emptyLayout = (RelativeLayout)activity.findViewById(R.id.empty_layout);
    activity.statusText = (TextView)activity.findViewById(R.id.foot_view_item_text);
    activity.titleText = (TextView)activity.findViewById(R.id.dig_more_title);
    activity.mainLayout = (LinearLayout)activity.findViewById(R.id.dig_more_main);
    activity.loadingProgress = (ProgressBar)activity.findViewById(R.id.progress_loading);
    activity.hotAppLayout = (T_HotAppLayout)activity.findViewById(R.id.hotAppLayout);
    activity.footerLayout = (LinearLayout)activity.findViewById(R.id.page_footer);
    activity.myGridView = activity.gridView; // page type 3 has no grid of its own here
  }

  /**
   * loadListener and itemClickListener are field initializers, so they already exist when this
   * runs and are non-null when attached here.
   */
  static void initViews(ForeignDigMore activity)
  {
    activity.enterAnim = AnimationUtils.loadAnimation(activity, R.anim.dig_more_enter);
    activity.exitAnim = AnimationUtils.loadAnimation(activity, R.anim.dig_more_exit);
    activity.adapter = new ThemeGridAdapter(activity);
    activity.scrollListener = new ScrollLoadListener(activity, activity.loadListener, activity.footerLayout);
    activity.backButton.setOnClickListener(new ForeignDigMoreBackClickListener(activity));
    activity.mainLayout.setOnClickListener(new ForeignDigMoreLayoutClickListener(activity));
    activity.gridView.setAdapter(activity.adapter);
    activity.gridView.setOnItemClickListener(activity.itemClickListener);
    activity.gridView.setOnScrollListener(activity.scrollListener);
  }

  @Override
  public final void onDataLoaded(ListResult result, int requestCode)
  {
    switch (requestCode)
    {
    // Hot-app result: the activity's pendingItems are merged into the cached page info for
    // baseUrl, and the received items are shown through hotAdapter.
    case pageRequestCode:
      this.appPageInfo = ((T_AppPageListPageInfo)result);
      if ((result != null) && (this.appPageInfo.items != null))
      {
        T_AppPageListPageInfo packages = DefaultWallpaperSource.getInstance().getAppPageInfo(this.baseUrl);
        if (packages.getItems() == null)
          packages.setItems(this.pendingItems);
        else {
          packages.getItems().addAll(this.pendingItems);
        }
        this.hotAdapter.setData(this.appPageInfo.items);
        this.hotAppLayout.setAdapter(this.hotAdapter);
      }
      break;
    default:
      // Any other request code is treated as a theme page. The cast is to ThemePageData, so a null
      // result only leads to the error branch.
      this.listResult = ((ThemePageData)result);
      if ((result != null) && (this.listResult.items != null))
      {
        this.hasData = true;
        this.bannerInfo = this.listResult.bannerInfo;
        this.loadingFooter.setVisibility(View.GONE);
        this.items.addAll(this.listResult.items);
        this.adapter.setData(this.items);
        // A reload started from onActivityResult scrolls the grid once the new data is in place.
        if (this.pendingLoad) {
          this.gridView.post(new ForeignDigMoreScrollTask(this));
        }
        this.scrollListener.setLoadingMore(this.listResult.hasMore);
        this.scrollListener.setNextPageUrl(this.listResult.nextPageUrl);
      }
      else
      {
        // Failure path: no items or no result. The footer message depends on the network state and
        // on the page type.
        this.hasData = false;
        // 这里是出现错误
        ProgressBar progressBar = 
        (ProgressBar)this.loadingFooter.findViewById(R.id.progress_loading);
        TextView textView = 
        (TextView)this.loadingFooter.findViewById(R.id.foot_view_item_text);
        ImageView imageView = 
        (ImageView)this.loadingFooter.findViewById(R.id.reloading_image);
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if (!ThemeHelper.isNetworkAvailable(this))
        {
          Toast.makeText(this, R.string.JalmelioTools, Toast.LENGTH_SHORT).show();
          textView.setText(R.string.JalmelioTools);
        }
        else
        {
          // For page type 2, a 403 status code shows one message; a non-null result with no items
          // shows another. Any other case leaves the text unchanged.
          switch (this.pageType) {
          case 2: 
            if ((result != null) && (this.listResult.statusCode == 403))
            {
              textView.setText(R.string.shuttingdown2);
              break;
            }
            if ((result != null) && (this.listResult.items == null))
              textView.setText(R.string.cuowucuowu);
            break;
          default: 
            // With an empty adapter the loading flag is cleared. The reload icon and the network
            // message are shown either way.
            if ((this.adapter.getData() == null) || (this.adapter
              .getData().size() == 0)) {
              this.loading = false;
            }
            imageView.setVisibility(View.VISIBLE);
            textView.setText(R.string.JalmelioTools);
          }
        }

        this.loadingFooter.setOnClickListener(new ForeignDigMoreRetryListener(this, progressBar, 
          textView, imageView));
      }

      // These two calls run after both the success branch and the failure branch, so the default
      // branch always ends with loadingMore false and the footer hidden.
      this.scrollListener.setLoadingMore(false);
      this.scrollListener.setFooterVisible(false);
      // Example: if the first visible position is 12 on a later page, the selection moves to 18.
      // myGridView is the same grid as gridView, as assigned in findViews.
      if (this.firstLoad.booleanValue()) {
        this.firstLoad = Boolean.valueOf(false);
      } else if (this.pageType == 3) {
        int first = this.myGridView.getFirstVisiblePosition();
        this.myGridView.setSelection(first + 6);
      } else {
        int first = this.gridView.getFirstVisiblePosition();
        this.gridView.setSelection(first + 6);
      }break;
    }
  }

  /**
   * Sets loading and starts a ThemeListLoader, giving it this activity (a ListFragmentCallback), a
   * new ThemeListParser and the request code that onDataLoaded switches on.
   */
  protected final void loadContent(String url, int sessionFrom, int requestCode)
  {
	  DebugLog.debug("diushi", "11111================urlContent======" +url);
    this.loading = true;
    ThemeListLoader loader = new ThemeListLoader(
      this, null, new ThemeListParser(), url, sessionFrom, requestCode);
    
 
    loader.start();
  }

  private void loadWithSession(String url, int requestCode)
  {
    // The URL parameters are built once and cached in the static ForeignMainActivity.sessionKey.
    // Every later load reuses them, whichever activity set them first.
    if (ForeignMainActivity.sessionKey == null) {
      ForeignMainActivity.sessionKey = ThemeHelper.getUrlParams(this);
    }
    url = url + ForeignMainActivity.sessionKey;
    Log.i("ThemeStore", url);
    loadContent(url, 10025, requestCode);
  }

  /**
   * Runs for any request and result code as long as data is non-null. The title changes only when
   * the extra is non-empty, and the grid is emptied before the new list is requested.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (data != null) {
      this.dataUrl = data.getStringExtra("data");
      String str = data.getStringExtra("title");
      if ((str != null) && (!str.equals(""))) {
        this.titleText.setText(str);
      }
      this.loadingFooter.setVisibility(View.VISIBLE);
      this.topImage.setVisibility(View.VISIBLE);
      this.items.clear();
      this.adapter.setData(null);
      this.adapter.notifyDataSetChanged();
      this.pendingLoad = true;
      // Request code 1 is not the hot-app code, so the result goes to the theme-list branch of
      // onDataLoaded.
      if ((this.dataUrl != null) && (!this.dataUrl.equals("")))
        loadWithSession(this.dataUrl, 1);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Only the layout is set here. The views, adapter and listeners stay null until the deferred
    // init, which is why the lifecycle methods below check for null.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jalmelio_theme_hot_list_layout);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The image cache is closed only if the adapter was ever created.
    if (this.adapter != null)
      this.adapter.imageLoader.closeCache();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    if (this.adapter != null)
    {
      // The cache is flushed and pending image work is told to finish early while paused; onResume
      // turns early exit off again.
      this.adapter.imageLoader.flushCache();
      this.adapter.imageLoader.setExitTasksEarly(true);
    }
  }

  @Override
  public void onResume() { super.onResume();
    // topImage is null until the views are looked up, so a resume that comes before init does
    // nothing here.
    if (this.topImage != null) {
      this.topImage.startAnimation(this.exitAnim);
      this.topImage.setVisibility(View.VISIBLE);
      if (this.adapter != null) {
        this.adapter.imageLoader.setExitTasksEarly(false);
        this.adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  private boolean focusHandled = false;

  Handler retryHandler = new ForeignDigMoreHandler(this);

  AdapterView.OnItemClickListener itemClickListener = new ForeignDigMoreItemClickListener(this);

  NextPageListener loadListener = new ForeignDigMoreNextPageListener(this);

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // Runs only on the first gain of focus. focusHandled stops later focus changes from posting
    // the init task again, and the 100 ms delay lets the window settle first.
    if ((hasFocus) && (!this.focusHandled)) {
      this.focusHandled = true;
      this.handler = new Handler();
      this.handler.postDelayed(new ForeignDigMoreInitTask(this), 100L);
    }
  }
}
