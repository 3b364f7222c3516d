/*
 * Lays out its children as full-size pages side by side and scrolls between them. The static lock
 * guards items, widgets and the loading flag, because setApps runs both on the UI thread and on an
 * AppsLoaderThread. A call from the model starts one loader at a time; a call on the loader thread
 * sorts the list and empties items, and addApp and onAppsLoaded are callable from that thread. The
 * main-looper handler then rebuilds the pages on message 1, or loads again on message 2. Pages are
 * filled from shownItems, which picks items or widgets according to contentType. Touch
 * interception decides whether a move turns the page or goes to the icons.
 */
package com.cm.launcher;

import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.preference.LauncherPrefs;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.AppPrefs;
import com.cm.launcher.view.AllAppsGridLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The drawer as pages (drawer_style "1"). Each child is a page: an AllAppsGridLayout of the drawer's
 * columns and rows, holding the shown apps and drawer folders (items) in the drawer's order. A list
 * from the model loads on an AppsLoaderThread; hiding, sorting and removing a folder refresh it
 * through AppsUpdateRunnable. A tap starts the app or opens the folder; in uninstall mode it asks to uninstall the app
 * or to remove the folder. A sideways swipe turns the page. The Widgets tab (ContentType.Widgets)
 * shows the widgets in the same pages; a long press drags an app or a widget to the desktop.
 */
public class AppsCustomizePagedView extends ViewGroup implements AppsPageView, DragSource, View.OnClickListener,
		View.OnLongClickListener {
	/** The drawer folders the last load added, by itemKey. */
	static HashMap customItems;
	/** The drawer folders the last refresh added, by id. */
	static HashMap<Long, CustomItemInfo> infoMap;
	/** Guards items between the loader thread and the UI thread. */
	static final Object lock = new Object();

	final Context mContext;
	/**
	 * Set from the context at construction, and replaced by attachLauncher.
	 */
	Launcher launcher;
	/** What the pages show, in order. */
	final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	/** What the Widgets tab shows, in order (LauncherItems). */
	final ArrayList<ItemInfo> widgets = new ArrayList<ItemInfo>();
	/** Position given to the last app that had none, during a load; -1 otherwise. */
	int lastAppPosition = -1;
	/** Message 1: a load ended, build the pages again. 2: load again (see refreshPending). */
	final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
	/** A list or a refresh came during a load: the load ends with message 2. */
	volatile boolean refreshPending;
	/**
	 * True from the setApps that starts a load until onAppsLoaded or setLoading(false); it is read
	 * and written only under lock.
	 */
	private boolean loading;
	ContentType contentType = ContentType.Apps;
	CustomDialog confirmDialog;
	final UsageReporter usageReporter;
	private int columns;
	private int rows;
	/**
	 * The index of the page that is scrolled to; snapToPage keeps it within 0 to the page count
	 * minus one.
	 */
	private int currentPage;
	private boolean animated = true;
	private boolean touchEnabled = true;
	/**
	 * The horizontal movement, in pixels, that a touch must pass before it turns the page instead
	 * of reaching an icon.
	 */
	private final int touchSlop;
	private float downX;
	/**
	 * True while a swipe is in progress; onLayout then leaves the scroll offset alone.
	 */
	private boolean paging;
	/** The icon being dragged to the desktop. */
	private View dragIcon;

	public AppsCustomizePagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		launcher = (Launcher) context;
		usageReporter = new UsageReporter(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Pages are built before any list is set, so columns and rows are known by the time items
		// arrive.
		invalidatePageData();
		// The model may have loaded before this view was made; its later lists come through setApps.
		if (!LauncherModel.allAppsList.data.isEmpty()) {
			setApps(new ArrayList(LauncherModel.allAppsList.data));
		}
	}

	private boolean handleMessage(Message msg) {
		// Message 1 only rebuilds the pages from the current items. Any other message is treated
		// as message 2 and starts a load from the model's current data.
		if (msg.what == 1) {
			updatePages(false, false);
		} else {
			// Cleared before loading, so a refresh that arrives during the new load can set it
			// again.
			refreshPending = false;
			setApps(new ArrayList(LauncherModel.allAppsList.data));
		}
		return true;
	}

	/** Apps the drawer leaves out: hidden ones and theme entries. */
	static boolean isHidden(Context context, String key) {
		Boolean hidden = ((LauncherApplication) context.getApplicationContext()).getModel().hiddenApps.get(key);
		// Any one of the three sources hides an app. A key missing from the model's map counts as
		// not hidden there.
		return (hidden != null && hidden) || AppPrefs.isAppHidden(context, key) || LauncherPreferences.isThemeKey(key);
	}

	/**
	 * From the model: loads the list (a copy) on an AppsLoaderThread, or after the load under way.
	 * From that thread: takes the list as the drawer shows it (without the apps inside drawer
	 * folders, in the drawer's order) and empties the pages' items for it.
	 */
	public void setApps(ArrayList apps) {
		// The loader thread and the UI thread take different paths, so the thread type decides
		// which one runs.
		if (Thread.currentThread() instanceof AppsLoaderThread) {
			if (AppListUtils.shouldFilter(mContext, apps)) {
				AppListUtils.filter(apps);
			}
			sortApps(apps);
			// items is emptied under the lock, because the UI thread may be drawing a page from it
			// at the same time.
			synchronized (lock) {
				items.clear();
			}
			return;
		}
		synchronized (lock) {
			// Checking and setting loading together under the lock means at most one
			// AppsLoaderThread runs; a second call only marks refreshPending.
			if (loading) {
				refreshPending = true;
				return;
			}
			loading = true;
		}
		new AppsLoaderThread(this, apps).start();
	}

	void addApp(AppInfo info) {
		synchronized (lock) {
			items.add(info);
		}
	}

	/** The app with the highest position, or null when none has one. */
	AppInfo getLastApp(ArrayList apps) {
		AppInfo last = null;
		for (Object item : apps) {
			// The comparison is strict, so on equal positions the first app found is kept.
			if (item instanceof AppInfo && (last == null || ((AppInfo) item).position > last.position)) {
				last = (AppInfo) item;
			}
		}
		// Negative positions count as none. For example, positions -1 and -1 give null, while
		// positions 3 and 7 give the app at 7.
		return last == null || last.position < 0 ? null : last;
	}

	/** On the loader thread, when it has added the apps. */
	void onAppsLoaded() {
		synchronized (lock) {
			loading = false;
		}
	}

	/** Whether the pages show the last list: no load under way, no refresh waiting for one, messages 1 and 2 handled. */
	boolean isLoaded() {
		synchronized (lock) {
			// All four checks are made under the lock, so a load cannot start or end between them.
			return !loading && !refreshPending && !handler.hasMessages(1) && !handler.hasMessages(2);
		}
	}

	void sortApps(ArrayList apps) {
		// Sorts in place, with the same comparator the list drawer uses, so both drawers show the
		// same order.
		Collections.sort(apps, SortMode.of(mContext));
	}

	/** Shows the items that belong on the page. */
	void updatePage(int page) {
		AllAppsGridLayout grid = (AllAppsGridLayout) getChildAt(page);
		// The page's views are rebuilt from scratch. The page must already exist as a child, or
		// the cast and removeAllViews fail.
		grid.removeAllViews();
		synchronized (lock) {
			ArrayList<ItemInfo> shown = shownItems();
			// Page p shows indices p·c·r up to the end of the list. For example, with 4×5 cells
			// and 45 items, page 2 shows items 40 to 44.
			int end = Math.min(shown.size(), (page + 1) * columns * rows);
			for (int i = page * columns * rows; i < end; i++) {
				grid.addView(makeIcon(shown.get(i), grid));
			}
		}
	}

	/** The items of the tab shown. */
	private ArrayList<ItemInfo> shownItems() {
		return contentType == ContentType.Widgets ? widgets : items;
	}

	/**
	 * An app, a drawer folder or a widget as an icon; in uninstall mode the folders and the apps that are
	 * not system apps are marked.
	 */
	private View makeIcon(ItemInfo item, ViewGroup grid) {
		// A new cell is inflated for every item, without attaching it to the grid, which adds it
		// itself.
		View cell = LayoutInflater.from(mContext).inflate(R.layout.application, grid, false);
		PagedViewIcon icon = (PagedViewIcon) cell.findViewById(R.id.icon);
		boolean removable = true;
		if (item instanceof AppInfo) {
			icon.applyFromAppInfo((AppInfo) item);
			// Apps are marked only when they are not system apps, and a long press starts a drag.
			removable = !AllAppsListView.isSystemApp(mContext, (AppInfo) item);
			icon.setOnLongClickListener(this);
		} else if (item instanceof LauncherItem) {
			icon.setText(((LauncherItem) item).title);
			icon.setCompoundDrawablesWithIntrinsicBounds(null, ((LauncherItem) item).icon, null, null);
			icon.setTag(item);
			icon.setOnLongClickListener(this);
			// Widgets and shortcut makers can be dragged but are never marked for removal.
			removable = false;
		} else {
			// Folders get no long-press listener, and in uninstall mode they are always marked.
			icon.setText(((CustomItemInfo) item).title);
			icon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_create_folder, 0, 0);
			icon.setTag(item);
		}
		icon.setOnClickListener(this);
		// The marker is decided when the cell is built, so a change of uninstall mode shows only
		// once the pages are rebuilt.
		cell.findViewById(R.id.right_image).setVisibility(launcher.isToUninstall && removable ? View.VISIBLE : View.GONE);
		return cell;
	}

	/** After AppsUpdateRunnable: as many pages as the items need. */
	void onAppsUpdated() {
		updatePageCounts();
	}

	/** Drops the apps (by component) from the items. */
	@Override
	public void removeApps(ArrayList<ItemInfo> apps) {
		synchronized (lock) {
			for (ItemInfo app : apps) {
				if (app instanceof AppInfo) {
					ComponentName name = ((AppInfo) app).componentName;
					// Matching is by component, so every copy of an app in items is removed, not
					// just the first.
					items.removeIf(item -> item instanceof AppInfo && ((AppInfo) item).componentName.equals(name));
				}
			}
		}
	}

	/** Reads the apps' icons again. */
	void refreshAppIcons(ArrayList apps) {
		AppInfoBuilder iconCache = ((LauncherApplication) mContext.getApplicationContext()).getIconCache();
		for (Object app : apps) {
			// loadIcon returns the cached bitmap while the builder still holds one for the
			// component, so a new icon appears only after removePackage.
			if (app instanceof AppInfo) {
				((AppInfo) app).iconBitmap = iconCache.loadIcon(((AppInfo) app).intent);
			}
		}
	}

	/** Adds the apps the drawer shows, keeping the drawer's order. */
	@Override
	public void addApps(ArrayList<ItemInfo> apps) {
		synchronized (lock) {
			for (ItemInfo app : apps) {
				// Hidden apps and non-app items in the list are skipped.
				if (app instanceof AppInfo && !isHidden(mContext, ((AppInfo) app).componentName.flattenToString())) {
					items.add(app);
				}
			}
			// The whole list is sorted again, so new apps land in their proper place rather than
			// at the end.
			sortApps(items);
		}
	}

	/** Adds or drops pages at the end until there are as many as the items need (at least one). */
	void updatePageCounts() {
		int count;
		synchronized (lock) {
			// Ceiling division: 45 items at 20 per page give (45 + 19) / 20 = 3 pages, and an
			// empty list still gives 1.
			count = Math.max(1, (shownItems().size() + columns * rows - 1) / (columns * rows));
		}
		// Pages are removed only from the end; the pages that stay keep their views.
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		// Each new page is filled straight away; pages that already existed are not filled again
		// here.
		while (getChildCount() < count) {
			AllAppsGridLayout page = new AllAppsGridLayout(mContext);
			page.setGridSize(columns, rows);
			addView(page);
			updatePage(getChildCount() - 1);
		}
		// If the page shown no longer exists, the view jumps to the new last page.
		if (currentPage >= count) {
			setCurrentPage(count - 1);
		}
	}

	/** Builds every page again, in the drawer's columns and rows as set now. */
	void invalidatePageData() {
		// The sizes are read before the pages are dropped, so updatePageCounts builds every page
		// at the new grid size.
		columns = LauncherPrefs.getDrawerColumnsLandscape(mContext);
		rows = LauncherPrefs.getDrawerRowsLandscape(mContext);
		removeAllViews();
		updatePageCounts();
	}

	/** Shows the model's apps again (hidden apps, order, folders); after the load under way, if any. */
	void refreshPageData() {
		synchronized (lock) {
			if (loading) {
				refreshPending = true;
				return;
			}
		}
		// The update runs at once on the calling thread rather than being posted.
		new AppsUpdateRunnable(this).run();
	}

	void updatePages(boolean toFirstPage, boolean animate) {
		invalidatePageData();
		// Keeps the current page unless asked for the first one; snapToPage clamps it to the
		// rebuilt page count.
		snapToPage(toFirstPage ? 0 : currentPage, animate);
	}

	private void snapToPage(int page, boolean animate) {
		// With no pages the bounds become min(page, -1), then max(0, …), which gives 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		if (animate) {
			// For example, page 2 at a width of 1080 scrolls to 2160, over 250 ms when animated.
			ObjectAnimator.ofInt(this, "scrollX", currentPage * getWidth()).setDuration(250).start();
		} else {
			scrollTo(currentPage * getWidth(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		ItemInfo item = (ItemInfo) v.getTag();
		if (launcher.isToUninstall) {
			if (item instanceof CustomItemInfo) {
				int page;
				synchronized (lock) {
					// Integer division turns the index into a page. A folder missing from items
					// has index -1, and -1 / 20 gives page 0.
					page = items.indexOf(item) / (columns * rows);
				}
				confirmDialog = new CustomDialog(mContext).initDefaultLayout();
				confirmDialog.titleView.setText(R.string.folder_delete_title);
				confirmDialog.messageView.setText(R.string.folder_delete_confirm_message);
				// The listener gets this view and the folder's page, so the removal can refresh
				// that page.
				confirmDialog.positiveButton.setOnClickListener(new UninstallClickListener(this, page, (CustomItemInfo) item,
						(LauncherApplication) mContext.getApplicationContext()));
				confirmDialog.show();
			} else if (item instanceof AppInfo && !AllAppsListView.isSystemApp(mContext, (AppInfo) item)) {
				confirmDialog = AllAppsListView.askUninstall(mContext, (AppInfo) item);
			}
		} else if (item instanceof AppInfo) {
			// Normal mode: apps start and their use is reported on a separate thread. Tapping a
			// widget does nothing.
			launcher.startActivitySafely(((AppInfo) item).intent, (AppInfo) item);
			new UseAppListThread(this, (AppInfo) item).start();
		} else if (item instanceof CustomItemInfo) {
			launcher.openFolder((CustomItemInfo) item, null);
		}
	}

	/** A long press drags the app or widget out of the drawer (to the desktop target, then a desktop cell). */
	@Override
	public boolean onLongClick(View v) {
		dragIcon = v;
		// The view is kept in dragIcon so onDropCompleted can show it again. Its tag becomes the
		// drag info.
		launcher.getWorkspace().mDragController.startDrag(v, this, v.getTag());
		return true;
	}

	/** The icon shows again; after a drop on the desktop the drawer closes, else it comes back. */
	@Override
	public void onDropCompleted(View target, DragObject d, boolean success) {
		// dragIcon is set by onLongClick, which must have started this drag.
		dragIcon.setVisibility(View.VISIBLE);
		launcher.exitSpringLoadedDragModeDelayed(success);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Every page is measured at exactly this view's size, so each one fills the visible area.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	/** Page i sits i widths to the right. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// During a swipe the offset follows the finger, so a layout pass does not snap the page
		// back.
		if (!paging) {
			scrollTo(currentPage * width, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With touch turned off, every event is dropped, including the ones meant for the icons.
		return touchEnabled && super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down position is saved here for every gesture, because onTouchEvent measures dx from
		// it.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			paging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			// Once the finger has moved sideways past the slop, the view takes over the gesture,
			// so taps that stay within the slop reach the icons.
			paging = true;
		}
		return paging;
	}

	/** Follows the finger; on release turns the page when moved a quarter of the width. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// dx is the distance from the down point; a negative value means the finger moved left,
		// towards the next page.
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			paging = true;
			scrollTo((int) (currentPage * getWidth() - dx), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			paging = false;
			// A quarter of the width is the threshold. For example, at a width of 1080, dx -300
			// goes to the next page and dx 200 stays on the current one.
			int page = dx < -getWidth() / 4 ? currentPage + 1 : dx > getWidth() / 4 ? currentPage - 1 : currentPage;
			if (LauncherPrefs.isMainmenuLooping(mContext) && getChildCount() > 0) {
				// Past the last page comes the first one, and before the first the last.
				page = (page + getChildCount()) % getChildCount();
			}
			// Without looping, a page past either end is clamped back by snapToPage. The animated
			// flag only affects this snap.
			snapToPage(page, animated);
			break;
		}
		return true;
	}

	/** While the pages scroll, each one moves in the drawer's transition effect. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The effect is read on every scroll, so a changed preference takes effect mid-swipe.
		TransitionEffect effect = LauncherPrefs.getDrawerTransitionEffect(mContext, "Standard");
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// How far the page is from its place: -1 a page to the left, 1 a page to the right.
			float p = getWidth() == 0 ? 0 : Math.max(-1, Math.min(1, (page.getLeft() - l) / (float) getWidth()));
			// For example, with a width of 1080, l 1620 and the page's left edge at 2160, p is
			// 0.5; CubeOut turns the page by 45°, ZoomOut scales it to 0.75.
			float rotationY = 0, rotation = 0, scale = 1, shift = 0, alpha = 1;
			switch (effect) {
			case CubeOut:
				rotationY = 90 * p;
				break;
			case CubeIn:
				rotationY = -90 * p;
				break;
			case Tablet:
				rotationY = -30 * p;
				break;
			case RotateDown:
				rotation = 20 * p;
				break;
			case RotateUp:
				rotation = -20 * p;
				break;
			case ZoomOut:
				scale = 1 - Math.abs(p) / 2;
				break;
			case ZoomIn:
				scale = 1 + Math.abs(p) / 2;
				break;
			case Stack:
				// The next page waits in place and shows as this one moves away.
				shift = p > 0 ? -p * getWidth() : 0;
				// With p 0.5, the incoming page is shifted back by 540 and drawn at half alpha.
				alpha = 1 - Math.max(0, p);
				break;
			default:
				break;
			}
			// Pages to the left pivot on their right edge, and the others on their left edge. The
			// pivot is at the bottom, except for RotateUp, where it is at the top.
			page.setPivotX(p < 0 ? page.getWidth() : 0);
			page.setPivotY(effect == TransitionEffect.RotateUp ? 0 : page.getHeight());
			// Every property is set on each call, so switching effects leaves nothing from the
			// previous effect behind.
			page.setRotationY(rotationY);
			page.setRotation(rotation);
			page.setScaleX(scale);
			page.setScaleY(scale);
			page.setTranslationX(shift);
			page.setAlpha(alpha);
		}
	}

	// AppsPageView

	@Override
	public void appendApps(ArrayList<ItemInfo> apps) {
		addApps(apps);
	}

	@Override
	public void attachLauncher(Launcher launcher, AppsViewCallbacks callbacks) {
		// The callbacks are not kept.
		this.launcher = launcher;
	}

	@Override
	public void clearApps() {
		synchronized (lock) {
			items.clear();
		}
		invalidatePageData();
	}

	@Override
	public SortMode getSortMode() {
		return SortMode.of(mContext);
	}

	@Override
	public void invalidateContent() {
		invalidatePageData();
	}

	@Override
	public void onDestroy() {
		// Drops any pending message 1 or 2, so no rebuild or reload runs after destruction.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onHide() {
		// Only the last dialog opened is dismissed; it may already be closed.
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
	}

	@Override
	public void onShow() {
		refreshPageData();
	}

	@Override
	public void refresh() {
		refreshPageData();
	}

	@Override
	public void reset() {
		setCurrentPage(0);
	}

	@Override
	public void setAnimated(boolean b) {
		animated = b;
	}

	@Override
	public void setAppsList(ArrayList<ItemInfo> apps) {
		setApps(apps);
	}

	@Override
	public void setContentType(ContentType type) {
		contentType = type;
		// setWidgetsVisible rebuilds the pages and shows the first one for either tab.
		setWidgetsVisible(type == ContentType.Widgets);
	}

	@Override
	public void setCurrentPage(int page) {
		snapToPage(page, false);
	}

	@Override
	public void setLoading(boolean isLoading) {
		synchronized (lock) {
			// Sets the flag directly, without refreshPending, so a refresh queued earlier still
			// waits for message 2.
			loading = isLoading;
		}
	}

	/** Keeps the order and shows the apps in it. */
	@Override
	public void setSortMode(SortMode sortMode) {
		LauncherPreferences.setSortOrder(mContext, sortMode.key);
		refreshPageData();
	}

	@Override
	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * Shows the pages of the tab: for the widgets, the app's own widgets (LauncherOtherWidget:
	 * widgetType 1 switches, 3 memory clean, 5 clock, 21 search), the installed app widgets
	 * (AppWidgetItemInfo) and the apps' shortcut makers (ACTION_CREATE_SHORTCUT, itemType 1).
	 */
	@Override
	public void setWidgetsVisible(boolean visible) {
		if (visible) {
			ArrayList<ItemInfo> list = new ArrayList<ItemInfo>();
			// These are parallel arrays: index i gives the widgetType, spanX and label of one
			// built-in widget.
			int[] types = { 1, 3, 5, 21 };
			int[] spans = { 4, 1, 4, 4 };
			int[] labels = { R.string.widget_switcher, R.string.widget_task_manager, R.string.widget_clock,
					R.string.widget_search };
			for (int i = 0; i < types.length; i++) {
				LauncherOtherWidget widget = new LauncherOtherWidget();
				widget.widgetType = types[i];
				widget.spanX = spans[i];
				widget.title = mContext.getString(labels[i]);
				widget.icon = mContext.getDrawable(R.drawable.icon);
				list.add(widget);
			}
			PackageManager pm = mContext.getPackageManager();
			// The package manager queries run on the calling thread, before the lock is taken.
			for (AppWidgetProviderInfo provider : AppWidgetManager.getInstance(mContext).getInstalledProviders()) {
				AppWidgetItemInfo widget = new AppWidgetItemInfo();
				widget.componentName = provider.provider;
				widget.title = provider.loadLabel(pm);
				widget.icon = provider.loadIcon(mContext, 0);
				list.add(widget);
			}
			for (ResolveInfo maker : pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0)) {
				LauncherItem shortcut = new LauncherItem();
				shortcut.itemType = 1;
				shortcut.componentName = new ComponentName(maker.activityInfo.packageName, maker.activityInfo.name);
				shortcut.title = maker.loadLabel(pm);
				shortcut.icon = maker.loadIcon(pm);
				list.add(shortcut);
			}
			// The list is built outside the lock and swapped in under it, so a page draw never
			// sees it half filled.
			synchronized (lock) {
				widgets.clear();
				widgets.addAll(list);
			}
		}
		// The pages are rebuilt and shown from the first page even when visible is false; the
		// widgets list is then left as it was.
		updatePages(true, false);
	}

	@Override
	public void updateApps(ArrayList<ItemInfo> apps) {
		// The update is posted, so it runs on the UI thread whatever thread the model calls from.
		post(new PageDataUpdateRunnable(this, apps));
	}
}
