/*
 * Shows one online theme and tracks its download and apply. open or openBanner leaves the theme in
 * DefaultWallpaperSource and starts the activity, and onCreate only inflates the layout and posts
 * ThemeOnlineDetailInitTask. showDetail needs themeInfo and wallpapers set: it binds the views,
 * runs reload for the images through imageWorker, then runs updateDownloadState to pick the
 * switcher child. The download unit and the apply thread report back through downloadHandler and
 * applyHandler, and onResume checks the state again each time the screen returns.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cm.launcher.R;
import com.cm.launcher.bean.ThemeItemInfo;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.Imageloader.RecyclingImageView;
import com.jalmelio.launcher.manager.beans.ThemeItem;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;
import com.jalmelio.launcher.manager.model.download.DownloadManager;
import com.jalmelio.launcher.manager.model.download.T_DownloadUnit;
import com.jalmelio.launcher.manager.util.PathConfig;
import com.jalmelio.launcher.manager.util.ThemeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one online theme (handed over in DefaultWallpaperSource's first slot): name, two
 * previews, wallpaper, share, download with progress, then apply. The switcher shows the
 * download progress (0), the download button (1) or the apply button (2).
 */
public class Theme_OnlineDetail extends FragmentActivity {

	/** One wallpaper of the theme; its URL takes "/360" (preview) or "/down?inline=false". */
	static final class WallpaperInfo {
		private final String url;

		WallpaperInfo(String url) {
			this.url = url;
		}

		String getUrl() {
			return url;
		}
	}

	/**
	 * Methods that read themeInfo need it set; the check in onResume covers the time before the
	 * init task has run.
	 */
	ThemeItemInfo themeInfo;
	boolean infoLoaded = false;
	Bundle extras;
	ImageLoader imageWorker;
	String from;
	String fromBanner;
	String tagOther;
	int bannerPosition = 0;
	View loadingView;
	View.OnClickListener clickListener = new ThemeOnlineDetailClickListener(this);
	Handler applyHandler = new ThemeApplyHandler(this);
	Handler downloadHandler = new ThemeDownloadHandler(this);
	Button applyButton;
	/**
	 * The apply listener starts a thread only while this is false.
	 */
	boolean isApplying = false;
	boolean isLoading = false;
	boolean loadingMore = false;
	ViewAnimator switcher;
	ProgressBar downloadProgress;
	boolean openedLocal = false;
	RecyclingImageView previewImage1;
	RecyclingImageView previewImage2;
	RecyclingImageView wallpaperImage;
	Drawable capturedWallpaper;
	/** The wallpaper screen is always opened to download ("3"), never from a downloaded theme ("2"). */
	boolean fromDetailPage = false;
	String themeType;
	/**
	 * Holds zero or one entry, built by initWallpapers; when it is empty, showDetail hides the
	 * wallpaper button and image, and reload skips them.
	 */
	List<WallpaperInfo> wallpapers;

	/** Opens the detail of a theme (ThemeItemInfo) from a list; from is "new", "dig" or "hot". */
	public static void open(Context context, Object theme, String from) {
		context.startActivity(intent(context, theme, from));
	}

	/** Opens the theme of a banner (ThemeItem) of the digest. */
	public static void openBanner(Context context, Object banner, int position) {
		Intent intent = intent(context, ((ThemeItem) banner).info, "dig");
		intent.putExtra("frombanner", "frombanner");
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	private static Intent intent(Context context, Object theme, String from) {
		// The theme goes into the singleton's first slot rather than the intent, so the next open
		// overwrites it.
		DefaultWallpaperSource.getInstance().setFirst(theme);
		Intent intent = new Intent(context, Theme_OnlineDetail.class);
		intent.putExtra("from", from);
		return intent;
	}

	static void showChild(ViewAnimator switcher, int child) {
		switcher.setDisplayedChild(child);
	}

	static void setApplying(Theme_OnlineDetail activity, boolean applying) {
		activity.isApplying = applying;
	}

	/** After an apply: the button shows the new state. */
	static void applyFinished(Theme_OnlineDetail activity) {
		// Cleared before the refresh so that the apply listener installed there accepts the next
		// tap.
		activity.isApplying = false;
		activity.updateDownloadState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_theme_detail);
		loadingView = findViewById(R.id.progressBar1);
		// A Handler made on the main thread posts to its looper, so the init task runs after
		// onCreate returns rather than inside it.
		new Handler().post(new ThemeOnlineDetailInitTask(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, before the init task, so this check skips that
		// call; on later calls it catches a download that started or ended while the screen was
		// hidden.
		if (infoLoaded && themeInfo != null) {
			updateDownloadState();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// imageWorker is null if the screen closes before it was created.
		if (imageWorker != null) {
			imageWorker.closeCache();
		}
	}

	void trackSource() {
		// For example, from "hot" gives the event "theme_detail_from_hot".
		ThemeHelper.onEvent(this, "jalmelio", "theme_detail_from_" + from);
	}

	void recordTopicDownload() {
		if (tagOther != null) {
			ThemeHelper.onEvent(this, "jalmelio", tagOther);
		}
	}

	void initWallpapers() {
		wallpapers = new ArrayList<WallpaperInfo>();
		String url = themeInfo.getWallpaper();
		// A null or empty URL leaves the list empty.
		if (url != null && url.length() > 0) {
			wallpapers.add(new WallpaperInfo(url));
		}
		themeType = themeInfo.getType();
	}

	void showDetail() {
		((TextView) findViewById(R.id.header_layout_title_t)).setText(themeInfo.getName());
		previewImage1 = (RecyclingImageView) findViewById(R.id.viewpaper1);
		previewImage2 = (RecyclingImageView) findViewById(R.id.viewpaper2);
		wallpaperImage = (RecyclingImageView) findViewById(R.id.image);
		switcher = (ViewAnimator) findViewById(R.id.switcher);
		downloadProgress = (ProgressBar) findViewById(R.id.progress_bar);
		applyButton = (Button) findViewById(R.id.use);
		int[] ids = { R.id.header_layout_left_button_t, R.id.opendemo, R.id.t_selectfileico,
				R.id.t_selectfileicotext1, R.id.viewpaper1, R.id.viewpaper2, R.id.t_selectwallpaper };
		for (int id : ids) {
			findViewById(id).setOnClickListener(clickListener);
		}
		View wallpaperButton = findViewById(R.id.t_selectwallpaper);
		wallpaperButton.setVisibility(wallpapers.isEmpty() ? View.GONE : View.VISIBLE);
		wallpaperImage.setVisibility(wallpapers.isEmpty() ? View.GONE : View.VISIBLE);
		// Both calls use the views found above, so they must come after these lookups.
		reload();
		updateDownloadState();
	}

	/** Loads the preview images again (the retry views and the first showing). */
	void reload() {
		previewImage1.setDefaultImage(R.drawable.t_skim_bg, imageWorker);
		previewImage2.setDefaultImage(R.drawable.t_skim_bg, imageWorker);
		previewImage1.loadImage(themeInfo.getPreview1(), imageWorker, 0);
		previewImage2.loadImage(themeInfo.getPreview2(), imageWorker, 0);
		if (!wallpapers.isEmpty()) {
			// Only the first wallpaper is loaded, with "/360" appended before the URL goes through
			// ThemeHelper.getImageUrl.
			wallpaperImage.loadImage(ThemeHelper.getImageUrl(this, wallpapers.get(0).getUrl() + "/360"), imageWorker, 0);
		}
	}

	/** The detail page has no further pages to load. */
	void loadMore() {
		loadingMore = false;
	}

	Drawable captureWallpaper() {
		return wallpaperImage.getDrawable();
	}

	/** Shows apply once the theme file is there, progress while it downloads, download otherwise. */
	void updateDownloadState() {
		T_DownloadUnit unit = DownloadManager.getDownloadUnit(themeInfo.getId());
		// The file test comes first, so a finished file wins over any unit state; for name "Blue"
		// and id "17" it checks themeDir + "Blue17.mx".
		if (new File(PathConfig.themeDir + themeInfo.getName() + themeInfo.getId() + ".mx").exists()) {
			applyButton.setBackgroundResource(themeInfo.isApplied() ? R.drawable.theme_applied_button_bg : R.drawable.theme_apply_button_bg);
			// An applied theme gets the open listener instead of apply; a new listener is made on
			// each call.
			applyButton.setOnClickListener(themeInfo.isApplied() ? new ThemeOnlineDetailOpenListener(this) : new ThemeOnlineDetailApplyListener(this));
			showChild(switcher, 2);
		} else if (unit != null && unit.getState() == T_DownloadUnit.STATE_RUNNING) {
			// The unit keeps one handler, so this sends later progress to this screen's bar; the
			// current value is copied now so the bar does not wait for the next percent.
			unit.setHandler(downloadHandler);
			downloadProgress.setProgress(unit.getProgress());
			showChild(switcher, 0);
		} else {
			// Reached with no unit, or with one that is waiting, failed, or done with its file
			// gone.
			showChild(switcher, 1);
		}
	}
}
