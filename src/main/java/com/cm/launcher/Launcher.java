package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Advanceable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.batchadd.BatchAddAppActivity;
import com.cm.launcher.clear.list.ClearListActivity;
import com.cm.launcher.crop.activity.MainMenuBackground;
import com.cm.launcher.guide.MainActivity;
import com.cm.launcher.guide.UpdateActivity;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.menu.MenuGridAdapter;
import com.cm.launcher.menu.MenuItem;
import com.cm.launcher.menu.MenuListAdapter;
import com.cm.launcher.menu.SelectableMenuAdapter;
import com.cm.launcher.bean.ContentBean;
import com.cm.launcher.letter.sort.view.AppLetterIndex;
import com.cm.launcher.letter.sort.view.SideBar;
import com.cm.launcher.util.AppPrefs;
import com.cm.launcher.preference.JalmeLioMainMenuSettingPreference;
import com.cm.launcher.preference.JalmeLioSettingsActivity;
import com.cm.launcher.preference.LauncherPrefs;
import com.cm.launcher.resolver.ResolverHelper;
import com.cm.launcher.screen.editer.ScreensAdapter;
import com.cm.launcher.screen.editer.aiJalmeLioEditDestGridView;
import com.cm.launcher.server.UninstalledRemoteService;
import com.cm.launcher.setting.font.WidgetColorChangeActivity;
import com.cm.launcher.widget.switcher.aiJalmeLioSwitcherView;
import com.cm.launcher.widget.taskmanager.TaskManager;
import com.cm.launcher.update.UpdateManager;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;
import com.jalmelio.market.activity.ActivityMarket_main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The home screen: the desktop pages, the hotseat, folders, the drawer and the desktop menu. It
 * starts the model's loader and shows what the model binds; a tap on an icon starts its app.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener, AppsViewCallbacks {
	/** Broadcast that makes the drawer reload its look. */
	public static final String REFLESH_APPVIEW = "com.cm.launcher.REFLESH_APPVIEW";
	private static final String CONFIGURATION_FILE = "launcher.preferences";
	private static final int APPWIDGET_HOST_ID = 1024;
	private static final int REQUEST_CREATE_SHORTCUT = 1;
	/** A widget's set-up screen (ACTION_APPWIDGET_CONFIGURE). */
	private static final int REQUEST_CREATE_APPWIDGET = 5;
	/** The add menu's shortcut row picks the app that makes the shortcut. */
	static final int REQUEST_PICK_SHORTCUT = 7;
	private static final int REQUEST_PICK_APPWIDGET = 9;
	private static final int REQUEST_PICK_WALLPAPER = 10;
	private static final int REQUEST_BIND_APPWIDGET = 11;
	private static final int REQUEST_BATCH_ADD = 25;
	private static final int REQUEST_CREATE_FOLDER = 26;
	private static final int REQUEST_WIDGET_COLOR = 27;
	private static final int REQUEST_CREATE_DRAWER_FOLDER = 28;
	private static final float ZOOM_SCALE = 0.7F;
	private static final int ZOOM_DURATION = 300;
	private static final int HOTSEAT_DURATION = 250;

	public static Workspace mWorkspace;
	/** The quick action popup of a long-pressed item. */
	static PopupWindow qa;
	/** Every desktop and hotseat folder the model loaded, by id. */
	static HashMap<Long, CustomItemInfo> sFolders = new HashMap<Long, CustomItemInfo>();
	/** The locale (title), mcc (cellX) and mnc (cellY) last seen. */
	static PendingItemInfo sLocaleConfiguration;
	static boolean isAddClearWidget;
	static boolean isShowAddDialog;
	static boolean isShowAddDialogState;
	static boolean isShowSystemAddDialogState;
	public static boolean isClear;
	/** The desktop page shown last, -1 before any. */
	static int sScreen = -1;

	LauncherModel mModel;
	private AppInfoBuilder mIconCache;
	boolean mWorkspaceLoading = true;
	boolean mWaitingForResult;
	boolean isToUninstall;
	LauncherState mState = LauncherState.WORKSPACE;
	private DragLayer mDragLayer;
	Hotseat mHotseat;
	private View mAllAppsButton;
	private View mDockDivider;
	/** The drawer's bar: back to the desktop, search. */
	View mAllAppsHotseat;
	private View mAllAppsView;
	AppsCustomizePagedView mAppsCustomizeContent;
	View desktop_menu_rl;
	float desktopMenuAnimOffsetY;
	AnimatorSet mStateAnimation;
	final Runnable mBuildLayersRunnable = () -> {
		if (mWorkspace != null) {
			mWorkspace.buildPageHardwareLayers();
		}
	};
	final HashMap<View, AppWidgetProviderInfo> mWidgetsToAdvance = new HashMap<View, AppWidgetProviderInfo>();
	private final WidgetAdvanceHandler mHandler = new WidgetAdvanceHandler(this);
	PopupWindow mainmenuPopup;
	MenuListAdapter bodyAdapter;
	/** The drawer menu's list: its rows, or the sort choices (showSortMenu). */
	ListView mainmenuList;
	/** The A-Z list drawer (null for the paged one). */
	AllAppsListView mAllAppsList;
	Dialog alertDialog;
	Dialog updateDialog;
	RenameDialog renameDialog;
	/** The folder dialog 2 renames. */
	CustomItemInfo mFolderInfo;
	private FolderRenameDialog mFolderRename;
	private AppWidgetManager mAppWidgetManager;
	private LauncherAppWidgetHost mAppWidgetHost;
	/** Where an item being added goes, while its activity runs. */
	PendingAddInfo mPendingAddInfo;
	private SystemDialogReceiver mCloseSystemDialogsReceiver;
	private WifiReceiver mWifiReceiver;
	/** Set when a setting that LauncherPrefs.handleResetKey reports as a reset changes; held here, as prefs hold it weakly. */
	private boolean mDrawerReset;
	private final SharedPreferences.OnSharedPreferenceChangeListener mResetListener = (prefs, key) -> mDrawerReset |= LauncherPrefs
			.handleResetKey(key, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherApplication app = (LauncherApplication) getApplication();
		mModel = app.setLauncher(this);
		mIconCache = app.getIconCache();
		mAppWidgetManager = AppWidgetManager.getInstance(this);
		mAppWidgetHost = new LauncherAppWidgetHost(this, APPWIDGET_HOST_ID);
		mAppWidgetHost.startListening();
		setContentView(R.layout.launcher);
		setupViews();
		mCloseSystemDialogsReceiver = new SystemDialogReceiver(this);
		registerReceiver(mCloseSystemDialogsReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
				RECEIVER_NOT_EXPORTED);
		IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction("com.cm.default");
		filter.addAction("jalmelio.com.toast.bitmap.isnull");
		mWifiReceiver = new WifiReceiver(this);
		registerReceiver(mWifiReceiver, filter, RECEIVER_NOT_EXPORTED);
		getSharedPreferences("launcher.preferences.almostnexus", 0).registerOnSharedPreferenceChangeListener(mResetListener);
		checkForLocaleChange();
		mHandler.sendEmptyMessage(2);
		mModel.startLoader(this, true);
		new StatsThread(this).start();
		// The layouts of this launcher and of another home app are gathered, then uploaded.
		new Thread(() -> {
			new LayoutLoadThread(this).run();
			new FavoritesUriResolver(this).run();
			new LayoutUploadThread(this).run();
		}).start();
		T_SpecialMessageService.scheduleAlarm(this);
		startService(new Intent(this, UninstalledRemoteService.class));
		// The guide on the first start; what's new once the version has grown since the last start.
		int version = LauncherUtils.getVersionCode(this);
		if (!AppPrefs.isGuideShown(this)) {
			startActivity(new Intent(this, MainActivity.class));
		} else if (AppPrefs.getInt(this, "version_code") < version) {
			startActivity(new Intent(this, UpdateActivity.class));
		}
		AppPrefs.putInt(this, "version_code", version);
	}

	/**
	 * Finds the views, adds the desktop pages and the drawer button, inflates the drawer of the
	 * chosen style and fills the desktop menu.
	 */
	private void setupViews() {
		mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
		mWorkspace = (Workspace) findViewById(R.id.workspace);
		for (int i = 0; i < LauncherPrefs.getDesktopScreenCount(this); i++) {
			mWorkspace.addView(new CellLayout(this));
		}
		mHotseat = (Hotseat) findViewById(R.id.hotseat);
		mDockDivider = findViewById(R.id.dock_divider);
		TextView allApps = new BubbleTextView(this);
		allApps.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon, 0, 0);
		allApps.setText(R.string.all_apps);
		allApps.setOnClickListener(this);
		mAllAppsButton = allApps;
		mHotseat.getLayout().addViewToCellLayout(allApps, -1, Hotseat.ALL_APPS_CELL, 0, 1, 1);

		setupDrawer();
		mAllAppsHotseat = findViewById(R.id.all_apps_hotseat);
		findViewById(R.id.all_apps_home).setOnClickListener(new MenuCloseClickListener(this));
		TextView search = (TextView) findViewById(R.id.all_apps_search);
		search.setOnClickListener(new SearchFeedbackClickListener(this, search));

		desktop_menu_rl = findViewById(R.id.desktop_menu_rl);
		GridView menu = (GridView) findViewById(R.id.desktop_menu);
		int[] icons = { android.R.drawable.ic_menu_add, android.R.drawable.ic_menu_gallery,
				android.R.drawable.ic_menu_view, android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_manage,
				android.R.drawable.ic_menu_preferences };
		int[] labels = { R.string.addmenu_title, R.string.shortcut_change_wallpaper, R.string.news_title,
				R.string.jalmelio_home_title, R.string.information, R.string.jalmelio_settings };
		String[] labelTexts = new String[labels.length];
		for (int i = 0; i < labels.length; i++) {
			labelTexts[i] = getString(labels[i]);
		}
		menu.setAdapter(new MenuGridAdapter(this, icons, labelTexts));
		menu.setOnItemClickListener(new DesktopMenuClickListener(this));

		DragController dragController = mWorkspace.mDragController;
		dragController.addDropTarget(mWorkspace);
		for (int id : new int[] { R.id.delete_target_text, R.id.desktop_target_text }) {
			ButtonDropTarget target = (ButtonDropTarget) findViewById(id);
			target.dragController = dragController;
			dragController.addDropTarget(target);
			dragController.listeners.add(target);
		}
	}

	/** Inflates the drawer of the chosen style (and grid), in place of the one there. */
	private void setupDrawer() {
		if (mAllAppsView != null) {
			((ViewGroup) mAllAppsView.getParent()).removeView(mAllAppsView);
		}
		ViewGroup container = (ViewGroup) findViewById(R.id.all_apps_container);
		mAllAppsView = LayoutInflater.from(this).inflate(
				LauncherPrefs.getDrawerStyle(this) == 0 ? R.layout.all_apps_list : R.layout.apps_customize_pane,
				container, false);
		mAllAppsView.setVisibility(View.GONE);
		container.addView(mAllAppsView);
		mAllAppsList = (AllAppsListView) findViewById(R.id.all_apps_list);
		if (mAllAppsList != null) {
			SideBar bar = (SideBar) findViewById(R.id.side_bar);
			bar.hintView = (TextView) findViewById(R.id.side_bar_hint);
			bar.setOnLetterChangedListener(mAllAppsList);
		}
		mAppsCustomizeContent = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDrawerReset) {
			// A drawer setting changed while away (LauncherPrefs.handleResetKey): the drawer is made again.
			mDrawerReset = false;
			setupDrawer();
			if (isAllAppsVisible()) {
				mState = LauncherState.WORKSPACE;
				showAllAppsView(false);
			}
		}
		UpdateManager.checkDaily(this);
		if (AppPrefs.isFontChanged(this)) {
			// The app names got another size or colour in the settings: the items are made again.
			AppPrefs.setFontChanged(this, false);
			mModel.startLoader(this, false);
		}
		if (!mWidgetsToAdvance.isEmpty()) {
			sendAdvanceMessage(20000L);
		}
		if (!mWorkspaceLoading) {
			ViewTreeObserver observer = mWorkspace.getViewTreeObserver();
			observer.addOnPreDrawListener(new BuildLayersPreDrawListener(this, mWorkspace, observer));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeMessages(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mCloseSystemDialogsReceiver);
		unregisterReceiver(mWifiReceiver);
		getSharedPreferences("launcher.preferences.almostnexus", 0).unregisterOnSharedPreferenceChangeListener(mResetListener);
		mAppWidgetHost.stopListening();
		mHandler.removeMessages(1);
		if (mWorkspace != null && mWorkspace.getContext() == this) {
			mWorkspace = null;
		}
	}

	/** Home pressed while shown: back to the desktop. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (Intent.ACTION_MAIN.equals(intent.getAction())) {
			closeFolder();
			if (desktop_menu_rl.getVisibility() == View.VISIBLE) {
				closeDesktopMenu(true);
			}
			showWorkspace(true);
		}
	}

	/** Closes a folder, the desktop menu or the drawer; the home screen itself stays. */
	@Override
	public void onBackPressed() {
		if (mWorkspace.getOpenFolder() != null) {
			closeFolder();
		} else if (desktop_menu_rl.getVisibility() == View.VISIBLE) {
			closeDesktopMenu(false);
		} else if (mState != LauncherState.WORKSPACE) {
			showWorkspace(true);
		}
	}

	/** The menu key opens or closes the desktop menu; in the drawer it opens the drawer menu. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && mState == LauncherState.APPS_CUSTOMIZE) {
			showMainMenu();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU && mState == LauncherState.WORKSPACE) {
			if (desktop_menu_rl.getVisibility() == View.VISIBLE) {
				closeDesktopMenu(false);
			} else {
				showDesktopMenu();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Dialog 1: the add menu; dialog 2: renaming mFolderInfo. */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			return new AddMenuDialogHelper(this).createDialog();
		} else if (id == 2) {
			mFolderRename = new FolderRenameDialog(this);
			mFolderRename.input = new EditText(this);
			mFolderRename.input.setSingleLine(true);
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.folder_name)
					.setView(mFolderRename.input)
					.setPositiveButton(android.R.string.ok, new FolderRenameOkListener(mFolderRename))
					.setNegativeButton(android.R.string.cancel, new FolderRenameCancelButtonListener(mFolderRename)).create();
			dialog.setOnCancelListener(new FolderRenameCancelListener(mFolderRename));
			dialog.setOnShowListener(new FolderRenameShowListener(mFolderRename));
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 2 && mFolderInfo != null) {
			mFolderRename.input.setText(mFolderInfo.title);
			mFolderRename.input.selectAll();
		}
	}

	/** A tap on a shortcut starts it, on a folder opens it, on the drawer button opens the drawer. */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (v == mAllAppsButton) {
			showAllAppsView(true);
		} else if (tag instanceof AppEntry) {
			startActivitySafely(((AppEntry) tag).intent, tag);
		} else if (tag instanceof CustomItemInfo && v instanceof FolderIcon) {
			openFolder((FolderIcon) v);
		}
	}

	/** A long press on a desktop or hotseat item shows its quick actions and starts dragging it. */
	@Override
	public boolean onLongClick(View v) {
		if (mState != LauncherState.WORKSPACE || mWorkspace.mDragController.isDragging()
				|| !(v.getTag() instanceof ItemInfo)) {
			return false;
		}
		showQuickActions(v, (ItemInfo) v.getTag());
		mWorkspace.startDrag(v);
		return true;
	}

	/**
	 * The quick actions (Launcher.qa) under the item: delete; rename for shortcuts and folders;
	 * resize for app widgets; colour for the built-in widgets that have one.
	 */
	private void showQuickActions(View v, ItemInfo info) {
		LinearLayout actions = new LinearLayout(this);
		actions.setOrientation(LinearLayout.VERTICAL);
		actions.setBackgroundColor(0xF0FFFFFF);
		addQuickAction(actions, R.string.delete_target_delete_container, new DeleteClickListener(this, info, v));
		if (info instanceof AppEntry || info instanceof CustomItemInfo) {
			addQuickAction(actions, R.string.qa_rename, new RenameClickListener(this, info));
		}
		if (v instanceof WidgetHostView) {
			addQuickAction(actions, R.string.qa_resize, new ResizeWidgetClickListener(this, new WidgetViewHolder(v)));
		}
		if (info instanceof ExtraItemInfo) {
			int type = ((ExtraItemInfo) info).widgetType;
			if (type == 1 || type == 5 || type == 21) {
				addQuickAction(actions, R.string.qa_colour, new WidgetColorClickListener(this, (ExtraItemInfo) info));
			}
			if (type == 3) {
				addQuickAction(actions, R.string.uninstallclear, view -> {
					qa.dismiss();
					startActivity(new Intent(this, ClearListActivity.class));
				});
			}
		}
		if (qa != null) {
			qa.dismiss();
		}
		qa = new PopupWindow(actions, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		qa.setOutsideTouchable(true);
		qa.setBackgroundDrawable(new ColorDrawable(0));
		qa.showAsDropDown(v);
	}

	private void addQuickAction(LinearLayout actions, int label, View.OnClickListener listener) {
		TextView row = new TextView(this);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		row.setPadding(2 * padding, padding, 2 * padding, padding);
		row.setText(label);
		row.setTextColor(0xFF212121);
		row.setOnClickListener(listener);
		actions.addView(row);
	}

	/** A long press on the drawer's tab does nothing more than on any view. */
	@Override
	public void onLongClickAppsTab(View v) {
	}

	/** Shows the desktop and hotseat items the model loaded, in place of the ones shown. */
	void bindWorkspace(ArrayList<ItemInfo> items, HashMap<Long, CustomItemInfo> folders) {
		sFolders.clear();
		sFolders.putAll(folders);
		closeFolder();
		for (int i = 0; i < mWorkspace.getChildCount(); i++) {
			((CellLayout) mWorkspace.getChildAt(i)).removeAllViews();
		}
		CellLayout hotseat = mHotseat.getLayout();
		for (int i = hotseat.getChildCount() - 1; i >= 0; i--) {
			if (hotseat.getChildAt(i) != mAllAppsButton) {
				hotseat.removeViewAt(i);
			}
		}
		mWidgetsToAdvance.clear();
		for (ItemInfo item : items) {
			bindItem(item);
		}
		mWorkspaceLoading = false;
	}

	/** Makes the view of a shortcut, folder or app widget and puts it in its place. */
	void bindItem(ItemInfo item) {
		View view;
		if (item instanceof AppEntry) {
			view = createShortcut((AppEntry) item);
		} else if (item instanceof CustomItemInfo) {
			view = FolderIcon.fromXml(R.layout.folder_icon, this, null, (CustomItemInfo) item);
		} else if (item instanceof LauncherAppWidgetInfo) {
			int appWidgetId = ((LauncherAppWidgetInfo) item).appWidgetId;
			AppWidgetProviderInfo provider = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
			if (provider == null) {
				return;
			}
			view = mAppWidgetHost.createView(this, appWidgetId, provider);
			view.setTag(item);
			addWidgetToAutoAdvanceIfNeeded(view, provider);
		} else if (item instanceof ExtraItemInfo) {
			view = createOtherWidget(((ExtraItemInfo) item).widgetType);
			if (view == null) {
				return;
			}
			view.setTag(item);
		} else {
			return;
		}
		view.setOnLongClickListener(this);
		mWorkspace.addInScreen(view, item.container, item.screen, item.cellX, item.cellY, item.spanX, item.spanY, false);
	}

	/**
	 * The view of a built-in widget: 1 the one-key switches, 3 the task manager (memory clean),
	 * 5 the digital clock, 21 the search box; null for other types.
	 */
	private View createOtherWidget(int widgetType) {
		LayoutInflater inflater = getLayoutInflater();
		switch (widgetType) {
		case 1:
			View switcher = inflater.inflate(R.layout.widget_switcher_preview, null);
			((aiJalmeLioSwitcherView) switcher.findViewById(R.id.switcher)).preparePreview();
			return switcher;
		case 3:
			TaskManager taskManager = (TaskManager) inflater.inflate(R.layout.widget_task_manager, null);
			taskManager.attachLauncher(this);
			taskManager.setOnClickListener(v -> taskManager.startCleaning());
			return taskManager;
		case 5:
			return inflater.inflate(R.layout.widget_digital_clock, null);
		case 21:
			View search = inflater.inflate(R.layout.widget_search_preview, null);
			search.setOnClickListener(new SearchClickListener(this));
			return search;
		default:
			return null;
		}
	}

	View createShortcut(AppEntry info) {
		BubbleTextView view = new BubbleTextView(this);
		view.applyFromShortcutInfo(info, mIconCache);
		view.setOnClickListener(this);
		return view;
	}

	void bindAllApplications(ArrayList<ItemInfo> apps) {
		new AppsListUpdater(this, apps).run();
		if (mAllAppsList != null) {
			refreshAllApps();
		}
	}

	/** The drawer shows the model's apps again: hidden ones, order, uninstall marks. */
	void refreshAllApps() {
		if (mAppsCustomizeContent != null) {
			mAppsCustomizeContent.refreshPageData();
		} else {
			mAllAppsList.post(new AppsListRefreshRunnable(mAllAppsList));
		}
	}

	/** Drops the shortcuts and widgets of removed packages from the screen and the database. */
	void bindPackagesRemoved(HashSet<String> packageNames) {
		mWorkspace.removeItemsByPackageName(packageNames);
	}

	/** Stores a new item under a fresh id. */
	void addItemToDatabase(ItemInfo item) {
		item.id = ((LauncherApplication) getApplication()).getLauncherProvider().getMaxId() + 1;
		ContentValues values = new ContentValues();
		values.put("_id", item.id);
		getContentResolver().insert(LauncherSettings.CONTENT_URI_NO_NOTIFICATION, values);
		LauncherModel.updateItem(this, item);
	}

	Workspace getWorkspace() {
		return mWorkspace;
	}

	Hotseat getHotseat() {
		return mHotseat;
	}

	DragLayer getDragLayer() {
		return mDragLayer;
	}

	LauncherAppWidgetHost getAppWidgetHost() {
		return mAppWidgetHost;
	}

	int getCurrentWorkspaceScreen() {
		return mWorkspace.getCurrentPage();
	}

	/** The desktop page shown last. */
	public static int getScreen() {
		return Math.max(sScreen, 0);
	}

	boolean isHotseatLayout(CellLayout layout) {
		return mHotseat != null && layout == mHotseat.getLayout();
	}

	boolean startActivitySafely(Intent intent, Object tag) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Logger.error("Launcher", "Unable to launch " + tag + " intent=" + intent);
		} catch (SecurityException e) {
			Logger.error("Launcher", "Not allowed to launch " + tag + " intent=" + intent);
		}
		return false;
	}

	void openFolder(FolderIcon icon) {
		openFolder(icon.info, icon);
	}

	/** Opens the folder over the desktop or the drawer, closing any other; icon is null for a drawer folder. */
	void openFolder(CustomItemInfo info, FolderIcon icon) {
		closeFolder();
		Folder folder = Folder.fromXml(this);
		folder.bind(info, icon);
		DragLayer.LayoutParams lp = new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = android.view.Gravity.CENTER;
		int margin = (int) (16 * getResources().getDisplayMetrics().density);
		lp.setMargins(margin, margin, margin, margin);
		mDragLayer.addView(folder, lp);
	}

	void closeFolder() {
		Folder folder = mWorkspace.getOpenFolder();
		if (folder != null) {
			folder.close();
		}
	}

	void removeFolder(CustomItemInfo folder) {
		sFolders.remove(folder.id);
	}

	void renameShortcut(AppEntry info) {
		renameDialog = new RenameDialog(this, info.title, new ShortcutRenameClickListener(this, info));
		renameDialog.show();
	}

	/** Stores and shows a new non-empty title, then closes the rename dialog. */
	void changeShortcutName(String name, AppEntry info) {
		if (!TextUtils.isEmpty(name)) {
			info.title = name;
			LauncherModel.updateItem(this, info);
			View view = mWorkspace.getViewForTag(info);
			if (view instanceof TextView) {
				((TextView) view).setText(name);
			}
		}
		renameDialog.dismiss();
	}

	/** Renames the folder through dialog 2. */
	void renameFolder(CustomItemInfo info) {
		mFolderInfo = info;
		showDialog(2);
	}

	void changeFolderName(String name, CustomItemInfo info) {
		if (!TextUtils.isEmpty(name)) {
			info.title = name;
			LauncherModel.updateItem(this, info);
			View view = mWorkspace.getViewForTag(info);
			if (view instanceof FolderIcon) {
				((FolderIcon) view).updateTitle(name);
			}
		}
		renameDialog.dismiss();
	}

	/** Called before the model reloads; the drawer needs nothing done. */
	void lockAllApps() {
	}

	boolean isAllAppsVisible() {
		return mState == LauncherState.APPS_CUSTOMIZE;
	}

	View getAllAppsView() {
		return mAllAppsView;
	}

	/** The drawer's pages (null for the A-Z list drawer). */
	AppsCustomizePagedView getAppsCustomizeContent() {
		return mAppsCustomizeContent;
	}

	void showAllAppsView(boolean animated) {
		if (mState != LauncherState.WORKSPACE) {
			return;
		}
		closeFolder();
		if (desktop_menu_rl.getVisibility() == View.VISIBLE) {
			closeDesktopMenu(true);
		}
		// The drawer's background: the picture cropped for it, or black at the chosen transparency.
		File picture = getFileStreamPath("pattern_carbon_fiber_dark.png");
		if (AppPrefs.isDefaultBackground(this) || !picture.exists()) {
			mAllAppsView.setBackgroundColor(LauncherPrefs.getAllAppAlphaColor(this));
		} else {
			mAllAppsView.setBackground(new BitmapDrawable(getResources(), picture.getPath()));
		}
		showAppsCustomizeHelper(animated, false);
		mState = LauncherState.APPS_CUSTOMIZE;
	}

	void showWorkspace(boolean animated) {
		if (mState != LauncherState.WORKSPACE) {
			hideAppsCustomizeHelper(WorkspaceState.NORMAL, animated);
			mDockDivider.setVisibility(View.VISIBLE);
			if (isToUninstall) {
				hideUninstall();
			}
		}
		mState = LauncherState.WORKSPACE;
	}

	/** While an item of the drawer is dragged: the drawer hides and the shrunk pages take it. */
	void enterSpringLoadedDragMode() {
		if (mState == LauncherState.APPS_CUSTOMIZE) {
			hideAppsCustomizeHelper(WorkspaceState.SPRING_LOADED, true);
			hideDockDivider();
			mState = LauncherState.APPS_CUSTOMIZE_SPRING_LOADED;
		}
	}

	void exitSpringLoadedDragMode() {
		if (mState == LauncherState.APPS_CUSTOMIZE_SPRING_LOADED) {
			showAppsCustomizeHelper(true, true);
			mState = LauncherState.APPS_CUSTOMIZE;
		}
	}

	/** After a drop from the drawer: the desktop on success, else the drawer again. */
	void exitSpringLoadedDragModeDelayed(boolean successfulDrop) {
		if (mState == LauncherState.APPS_CUSTOMIZE_SPRING_LOADED) {
			mHandler.postDelayed(new ExitSpringLoadedRunnable(this, successfulDrop), 300);
		}
	}

	/** The drawer zooms in and fades in over the pages, which shrink away. */
	private void showAppsCustomizeHelper(boolean animated, boolean springLoaded) {
		if (mStateAnimation != null) {
			mStateAnimation.cancel();
			mStateAnimation = null;
		}
		View toView = mAllAppsView;
		mWorkspace.changeState(WorkspaceState.SMALL, animated);
		hideHotseat(animated);
		showAllAppsHotseat(animated);
		if (animated) {
			toView.setVisibility(View.VISIBLE);
			toView.setAlpha(0.0F);
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(ZOOM_DURATION);
			scaleAnim.setInterpolator(new DecelerateThenEaseInterpolator());
			ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(ZOOM_DURATION);
			alphaAnim.setInterpolator(new DecelerateInterpolator(1.5F));
			if (springLoaded) {
				scaleAnim.addUpdateListener(new ScaleTransition(this, toView, ZOOM_SCALE));
			} else {
				scaleAnim.addUpdateListener(new ScaleUpdater(this, toView, ZOOM_SCALE));
				alphaAnim.addUpdateListener(new AlphaUpdater(this, toView));
				toView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			mStateAnimation = new AnimatorSet();
			mStateAnimation.playTogether(scaleAnim, alphaAnim);
			mStateAnimation.addListener(springLoaded ? new WorkspaceAnimListener(this, toView, this, scaleAnim, true)
					: new ViewAnimEndListener(this, toView, this, scaleAnim, false));
			ViewTreeObserver observer = toView.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new GlobalLayoutCallback(this, toView,
					new ZoomStartRunnable(this, mStateAnimation, toView, ZOOM_SCALE, 0), observer));
		} else {
			toView.setTranslationX(0.0F);
			toView.setTranslationY(0.0F);
			toView.setScaleX(1.0F);
			toView.setScaleY(1.0F);
			toView.setAlpha(1.0F);
			toView.setVisibility(View.VISIBLE);
			if (!springLoaded) {
				mWorkspace.hideScrollingIndicator();
				hideDockDivider();
			}
		}
	}

	/** The drawer zooms out and fades away while the pages come back in the state given. */
	private void hideAppsCustomizeHelper(WorkspaceState toState, boolean animated) {
		if (mStateAnimation != null) {
			mStateAnimation.cancel();
			mStateAnimation = null;
		}
		View fromView = mAllAppsView;
		mWorkspace.changeState(toState, animated);
		hideAllAppsHotseat();
		showHotseat(animated);
		setPivotsForZoom(fromView, ZOOM_SCALE);
		updateWallpaperVisibility(true);
		if (animated) {
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(ZOOM_DURATION);
			scaleAnim.setInterpolator(new CompoundEaseInterpolator());
			scaleAnim.addUpdateListener(new ZoomTransition(this, fromView, 1.0F, ZOOM_SCALE, 1.0F));
			fromView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			mStateAnimation = new AnimatorSet();
			mStateAnimation.play(scaleAnim);
			mStateAnimation.addListener(new HideViewAnimListener(this, fromView, this, scaleAnim));
			mStateAnimation.start();
		} else {
			fromView.setVisibility(View.GONE);
		}
	}

	void setPivotsForZoom(View view, float zoom) {
		view.setPivotX(view.getWidth() / 2.0F);
		view.setPivotY(view.getHeight() / 2.0F);
	}

	void updateWallpaperVisibility(boolean visible) {
		int flags = visible ? WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER : 0;
		if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != flags) {
			getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		}
	}

	/** The hotseat animators run from 1 to 0: the transitions fade and turn the bar in or out. */
	void showHotseat(boolean animated) {
		if (animated) {
			mHotseat.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			ValueAnimator anim = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(HOTSEAT_DURATION);
			anim.addUpdateListener(new HotseatShowTransition(this));
			anim.addListener(new HotseatLayerResetListener(this));
			anim.start();
		} else {
			mHotseat.setAlpha(1.0F);
			mHotseat.setRotationX(0.0F);
		}
	}

	void hideHotseat(boolean animated) {
		if (animated) {
			mHotseat.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			ValueAnimator anim = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(HOTSEAT_DURATION);
			anim.addUpdateListener(new HotseatHideTransition(this));
			anim.addListener(new HotseatLayerResetListener(this));
			anim.start();
		} else {
			mHotseat.setAlpha(0.0F);
			mHotseat.setRotationX(90.0F);
		}
	}

	void showAllAppsHotseat(boolean animated) {
		mAllAppsHotseat.setVisibility(View.VISIBLE);
		if (animated) {
			mAllAppsHotseat.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			ValueAnimator anim = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(HOTSEAT_DURATION);
			anim.addUpdateListener(new AllAppsHotseatShowTransition(this));
			anim.addListener(new AllAppsHotseatLayerResetListener(this));
			anim.start();
		} else {
			mAllAppsHotseat.setAlpha(1.0F);
			mAllAppsHotseat.setRotationX(0.0F);
		}
	}

	void hideAllAppsHotseat() {
		mAllAppsHotseat.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		ValueAnimator anim = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(HOTSEAT_DURATION);
		anim.addUpdateListener(new AllAppsHotseatHideTransition(this));
		anim.addListener(new AllAppsHotseatHideListener(this));
		anim.start();
	}

	void hideDockDivider() {
		mDockDivider.setVisibility(View.INVISIBLE);
	}

	void animateClickAllAppsHotseat(TextView view) {
		animateClickFeedback(view, null);
	}

	/** Dims the view for a moment, then runs onEnd (may be null). */
	void animateClickFeedback(View view, final Runnable onEnd) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.5F, 1.0F);
		anim.setDuration(200);
		if (onEnd != null) {
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					onEnd.run();
				}
			});
		}
		anim.start();
	}

	/** Starts the global search, with initialQuery (may be null). */
	void addSearchRequestedFromLayout(String initialQuery) {
		startSearch(initialQuery, false, null, true);
	}

	/**
	 * A swipe on the desktop: up does what the gesture settings chose (0 the drawer, 1 the wallpaper
	 * chooser, 2 the desktop menu, 3 nothing); down opens the status bar while that setting is on.
	 */
	void onSwipe(boolean up) {
		int mode = AppPrefs.getMenuGestureMode(this);
		if (!up) {
			if (LauncherPrefs.getGestureBoolean(this, "isOpenDown")) {
				try {
					Object bar = getSystemService("statusbar");
					bar.getClass().getMethod("expandNotificationsPanel").invoke(bar);
				} catch (Exception e) {
				}
			}
		} else if (mode == 0) {
			showAllAppsView(true);
		} else if (mode == 1) {
			startWallpaper();
		} else if (mode == 2) {
			showDesktopMenu();
		}
	}

	/** The desktop menu rises from the bottom edge and fades in. */
	void showDesktopMenu() {
		closeFolder();
		desktopMenuAnimOffsetY = desktop_menu_rl.getHeight();
		desktop_menu_rl.setVisibility(View.VISIBLE);
		ValueAnimator anim = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(HOTSEAT_DURATION);
		anim.addUpdateListener(new DesktopMenuTransition(this));
		anim.start();
	}

	/** Closes the desktop menu, at once when immediate. */
	void closeDesktopMenu(boolean immediate) {
		if (immediate) {
			desktop_menu_rl.setVisibility(View.INVISIBLE);
			return;
		}
		ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(HOTSEAT_DURATION);
		anim.addUpdateListener(new DesktopMenuTransition(this));
		anim.addListener(new DesktopMenuAnimListener(this));
		anim.start();
	}

	/**
	 * The drawer menu (MenuListAdapter rows, BodyMenuItemClickListener) over the drawer; a tap
	 * beside the rows or the menu key closes it.
	 */
	void showMainMenu() {
		if (mainmenuPopup == null) {
			int[] icons = { R.drawable.menu_app_manage, R.drawable.menu_set_background, R.drawable.menu_create_folder,
					R.drawable.menu_hide_apps, R.drawable.menu_drawer_settings, R.drawable.menu_icon_sort,
					R.drawable.menu_theme };
			int[] labels = { R.string.drawer_menu_app_manage, R.string.drawer_menu_background,
					R.string.drawer_menu_create_folder, R.string.drawer_menu_hide_apps, R.string.drawer_menu_settings,
					R.string.drawer_menu_sort, R.string.drawer_menu_theme };
			ArrayList<MenuItem> items = new ArrayList<MenuItem>();
			for (int i = 0; i < icons.length; i++) {
				items.add(new MenuItem(icons[i], getString(labels[i])));
			}
			bodyAdapter = new MenuListAdapter(this);
			bodyAdapter.setItems(items);
			mainmenuList = new ListView(this);
			mainmenuList.setOnKeyListener(new MenuKeyListener(this));
			LinearLayout root = new LinearLayout(this);
			root.setGravity(android.view.Gravity.BOTTOM);
			root.addView(mainmenuList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			root.setOnClickListener(new MainMenuDismissListener(this));
			mainmenuPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		showSortMenu(false);
		mainmenuPopup.setFocusable(true);
		mainmenuPopup.showAtLocation(mDragLayer, android.view.Gravity.BOTTOM, 0, 0);
		mainmenuList.requestFocus();
	}

	/** Closes the drawer menu. */
	void closeMainMenu() {
		if (mainmenuPopup != null && mainmenuPopup.isShowing()) {
			mainmenuPopup.dismiss();
		}
	}

	@Override
	public void closeSystemDialogs() {
		getWindow().closeAllPanels();
		mWaitingForResult = false;
	}

	/**
	 * Reads the locale configuration last stored (in the background, the first time), and
	 * stores the current one when it differs.
	 */
	void checkForLocaleChange() {
		if (sLocaleConfiguration == null) {
			new ConfigLoadTask(this).execute();
			return;
		}
		Configuration configuration = getResources().getConfiguration();
		String locale = configuration.locale.toString();
		if (!locale.equals(sLocaleConfiguration.title) || configuration.mcc != sLocaleConfiguration.cellX
				|| configuration.mnc != sLocaleConfiguration.cellY) {
			sLocaleConfiguration.title = locale;
			sLocaleConfiguration.cellX = configuration.mcc;
			sLocaleConfiguration.cellY = configuration.mnc;
			new ConfigWriteThread(this, "WriteLocaleConfiguration", sLocaleConfiguration).start();
		}
	}

	static void readConfiguration(Launcher launcher, PendingItemInfo configuration) {
		try (DataInputStream in = new DataInputStream(launcher.openFileInput(CONFIGURATION_FILE))) {
			configuration.title = in.readUTF();
			configuration.cellX = in.readInt();
			configuration.cellY = in.readInt();
		} catch (IOException e) {
		}
	}

	static void writeConfiguration(Launcher launcher, PendingItemInfo configuration) {
		try (DataOutputStream out = new DataOutputStream(launcher.openFileOutput(CONFIGURATION_FILE, MODE_PRIVATE))) {
			out.writeUTF(configuration.title);
			out.writeInt(configuration.cellX);
			out.writeInt(configuration.cellY);
		} catch (IOException e) {
			launcher.getFileStreamPath(CONFIGURATION_FILE).delete();
		}
	}

	/** Advances the widgets of mWidgetsToAdvance after the delay (WidgetAdvanceHandler message 1). */
	void sendAdvanceMessage(long delay) {
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, delay);
	}

	void addWidgetToAutoAdvanceIfNeeded(View hostView, AppWidgetProviderInfo info) {
		if (info.autoAdvanceViewId != -1 && hostView.findViewById(info.autoAdvanceViewId) instanceof Advanceable) {
			mWidgetsToAdvance.put(hostView, info);
			if (isResumed()) {
				sendAdvanceMessage(20000L);
			}
		}
	}

	/** Sets the defaults of the launcher preferences that were never stored. */
	void initPreference() {
		PreferenceManager.setDefaultValues(this, "com.cm.launcher_preferences", MODE_PRIVATE, R.xml.preferences, false);
	}

	void onAppWidgetReset() {
		mAppWidgetHost.startListening();
	}

	/** The smallest span, in cells of a desktop page, the widget may be resized to. */
	int[] getMinResizeSpanForWidget(AppWidgetProviderInfo info, int[] spanXY) {
		if (spanXY == null) {
			spanXY = new int[2];
		}
		CellLayout layout = (CellLayout) mWorkspace.getChildAt(mWorkspace.getCurrentPage());
		spanXY[0] = Math.max(1, (int) Math.ceil(info.minResizeWidth / (double) Math.max(1, layout.getCellWidth())));
		spanXY[1] = Math.max(1, (int) Math.ceil(info.minResizeHeight / (double) Math.max(1, layout.getCellHeight())));
		return spanXY;
	}

	/** Stops advancing the widget whose view goes. */
	void removeAppWidget(LauncherAppWidgetInfo info) {
		mWidgetsToAdvance.keySet().removeIf(view -> view.getTag() == info);
	}

	void startApplicationUninstallActivity(AppInfo info) {
		startUninstall(info.componentName);
	}

	void startShortcutUninstallActivity(AppEntry info) {
		if (info.intent.getComponent() != null) {
			startUninstall(info.intent.getComponent());
		}
	}

	private void startUninstall(ComponentName component) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", component.getPackageName(), null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	void startWidgetColorChange(int widgetType) {
		startActivityForResult(new Intent(this, WidgetColorChangeActivity.class).putExtra("widgetViewType", widgetType),
				REQUEST_WIDGET_COLOR);
	}

	/** Lets the user pick an app's shortcut (ACTION_CREATE_SHORTCUT); the result comes with requestCode. */
	void pickShortcut(int requestCode, int title) {
		Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		pick.putExtra(Intent.EXTRA_TITLE, getText(title));
		startActivityForResult(pick, requestCode);
	}

	/** Where an item being made goes: the cell given, or (cell null) the first free one. */
	void setPendingAdd(long container, int screen, int[] cell) {
		mPendingAddInfo = new PendingAddInfo();
		mPendingAddInfo.container = container;
		mPendingAddInfo.screen = screen;
		mPendingAddInfo.cellX = cell != null ? cell[0] : -1;
		mPendingAddInfo.cellY = cell != null ? cell[1] : -1;
	}

	/** A shortcut dropped on a cell: its app makes the shortcut (REQUEST_CREATE_SHORTCUT). */
	void processShortcutFromDrop(ComponentName componentName, long container, int screen, int[] cell, int[] loc) {
		setPendingAdd(container, screen, cell);
		startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(componentName),
				REQUEST_CREATE_SHORTCUT);
	}

	/** An app widget dropped on a cell: an id is bound to it, with the user's leave if needed. */
	void addAppWidgetFromDrop(AppWidgetItemInfo info, long container, int screen, int[] cell, int[] loc) {
		setPendingAdd(container, screen, cell);
		int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
		mPendingAddInfo.id = appWidgetId;
		if (mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.componentName)) {
			configureOrAddAppWidget(appWidgetId);
			return;
		}
		Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
		bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
		startActivityForResult(bind, REQUEST_BIND_APPWIDGET);
	}

	/** A built-in widget dropped on a cell is stored and shown there. */
	void addOtherWidgetFromDrop(LauncherOtherWidget info, long container, int screen, int[] cell, int[] loc) {
		setPendingAdd(container, screen, cell);
		ExtraItemInfo item = new ExtraItemInfo();
		item.itemType = info.itemType;
		item.widgetType = info.widgetType;
		item.spanX = info.spanX;
		item.spanY = info.spanY;
		addPendingItem(item);
	}

	/** A bound widget: its provider's set-up screen first, if it has one (REQUEST_CREATE_APPWIDGET); else placed. */
	private void configureOrAddAppWidget(int appWidgetId) {
		AppWidgetProviderInfo provider = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
		if (provider != null && provider.configure != null) {
			startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(provider.configure)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), REQUEST_CREATE_APPWIDGET);
		} else {
			completeAddAppWidget(appWidgetId);
		}
	}

	/** Places a widget the user picked or let be bound (and set up), spanning the cells its size needs. */
	private void completeAddAppWidget(int appWidgetId) {
		AppWidgetProviderInfo provider = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
		LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId);
		if (provider != null) {
			CellLayout layout = (CellLayout) mWorkspace.getChildAt(mWorkspace.getCurrentPage());
			item.spanX = Math.min(layout.getCountX(),
					Math.max(1, (int) Math.ceil(provider.minWidth / (double) Math.max(1, layout.getCellWidth()))));
			item.spanY = Math.min(layout.getCountY(),
					Math.max(1, (int) Math.ceil(provider.minHeight / (double) Math.max(1, layout.getCellHeight()))));
		}
		if (provider == null || !addPendingItem(item)) {
			mAppWidgetHost.deleteAppWidgetId(appWidgetId);
		}
	}

	/** The shortcut an app made (EXTRA_SHORTCUT_INTENT, EXTRA_SHORTCUT_NAME, its icon) goes to the pending place. */
	private void completeAddShortcut(Intent data) {
		Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		if (intent == null) {
			return;
		}
		AppEntry entry = new AppEntry();
		entry.intent = intent;
		entry.title = String.valueOf(data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		entry.customIcon = mIconCache.loadShortcutIcon(data);
		addPendingItem(entry);
	}

	/** Stores and shows the item at mPendingAddInfo's place; false (with a note) if there is no room. */
	boolean addPendingItem(ItemInfo item) {
		PendingAddInfo pending = mPendingAddInfo;
		if (pending == null) {
			return false;
		}
		CellLayout layout = pending.container == -200 ? mHotseat.getLayout()
				: (CellLayout) mWorkspace.getChildAt(pending.screen);
		int[] cell = null;
		if (layout != null) {
			cell = layout.isVacant(pending.cellX, pending.cellY, item.spanX, item.spanY)
					? new int[] { pending.cellX, pending.cellY } : layout.findVacantCell(item.spanX, item.spanY);
		}
		if (cell == null) {
			Toast.makeText(this, R.string.max_choice, Toast.LENGTH_SHORT).show();
			return false;
		}
		item.container = pending.container;
		item.screen = pending.screen;
		item.cellX = cell[0];
		item.cellY = cell[1];
		addItemToDatabase(item);
		bindItem(item);
		return true;
	}

	/**
	 * Results of the widget picker, binding and set-up, the shortcut pick and making, batch add, the
	 * new folder and the widget colour (the built-in widgets are made again in their new colour).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mWaitingForResult = false;
		if (requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_BIND_APPWIDGET
				|| requestCode == REQUEST_CREATE_APPWIDGET) {
			int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
			if (appWidgetId == -1 && mPendingAddInfo != null) {
				appWidgetId = (int) mPendingAddInfo.id;
			}
			if (resultCode == RESULT_OK && requestCode == REQUEST_CREATE_APPWIDGET) {
				completeAddAppWidget(appWidgetId);
			} else if (resultCode == RESULT_OK) {
				configureOrAddAppWidget(appWidgetId);
			} else if (appWidgetId != -1) {
				mAppWidgetHost.deleteAppWidgetId(appWidgetId);
			}
		} else if (requestCode == REQUEST_WIDGET_COLOR && resultCode == RESULT_OK) {
			mModel.startLoader(this, false);
		} else if (requestCode == REQUEST_BATCH_ADD) {
			for (AppEntry entry : appEntries(data)) {
				setPendingAdd(-100, mWorkspace.getCurrentPage(), null);
				addPendingItem(entry);
			}
		} else if (resultCode != RESULT_OK || data == null) {
			return;
		} else if (requestCode == REQUEST_CREATE_FOLDER) {
			CustomItemInfo folder = new CustomItemInfo();
			folder.title = data.getStringExtra("folder_name");
			ArrayList<AppEntry> entries = appEntries(data);
			folder.contents.addAll(entries);
			setPendingAdd(-100, mWorkspace.getCurrentPage(), null);
			if (addPendingItem(folder)) {
				sFolders.put(folder.id, folder);
				for (AppEntry entry : entries) {
					entry.container = folder.id;
					addItemToDatabase(entry);
				}
			}
		} else if (requestCode == REQUEST_CREATE_DRAWER_FOLDER) {
			addDrawerFolder(data.getStringExtra("folder_name"), appEntries(data));
		} else if (requestCode == REQUEST_PICK_SHORTCUT) {
			setPendingAdd(-100, mWorkspace.getCurrentPage(), null);
			startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
		} else if (requestCode == REQUEST_CREATE_SHORTCUT) {
			completeAddShortcut(data);
		}
	}

	/** A drawer folder (container -1) of the apps, stored with its shortcuts; the apps leave the drawer's pages. */
	void addDrawerFolder(String title, ArrayList<AppEntry> entries) {
		CustomItemInfo folder = new CustomItemInfo();
		folder.title = title;
		folder.container = -1;
		addItemToDatabase(folder);
		// The drawer keeps its folders by itemKey (AppsLoaderThread): one of their own.
		folder.itemKey = String.valueOf(folder.id);
		LauncherModel.updateItem(this, folder);
		for (AppEntry entry : entries) {
			entry.container = folder.id;
			addItemToDatabase(entry);
			folder.add(entry);
			mModel.appFolderStates.put(LauncherPreferences.getComponentName(entry), Boolean.TRUE);
		}
		LauncherModel.allAppsList.data.add(folder);
		refreshAllApps();
	}

	/** Shortcuts of the apps named in the result's "AppInfo" list ("pkg/cls"), in its order. */
	private ArrayList<AppEntry> appEntries(Intent data) {
		ArrayList<AppEntry> entries = new ArrayList<AppEntry>();
		ArrayList names = data == null ? null : (ArrayList) data.getSerializableExtra("AppInfo");
		for (Object name : names == null ? new ArrayList() : names) {
			for (ItemInfo item : LauncherModel.allAppsList.data) {
				if (item instanceof AppInfo && ((AppInfo) item).componentName.flattenToString().equals(name)) {
					entries.add(((AppInfo) item).createShortcut());
					break;
				}
			}
		}
		return entries;
	}

	/** The system's widget picker, for a freshly allocated id (REQUEST_PICK_APPWIDGET). */
	void intentAddWidgetFromLayout() {
		setPendingAdd(-100, mWorkspace.getCurrentPage(), null);
		mPendingAddInfo.id = mAppWidgetHost.allocateAppWidgetId();
		Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, (int) mPendingAddInfo.id);
		startActivityForResult(pick, REQUEST_PICK_APPWIDGET);
	}

	void showAddDialog() {
		isShowAddDialogState = true;
		showDialog(1);
	}

	/** The batch add picker, limited to the free cells of the page shown (REQUEST_BATCH_ADD). */
	void startBatchAdd() {
		CellLayout layout = (CellLayout) mWorkspace.getChildAt(mWorkspace.getCurrentPage());
		startActivityForResult(new Intent(this, BatchAddAppActivity.class).putExtra("SurplusSpace",
				layout.getVacantCount()), REQUEST_BATCH_ADD);
	}

	void startDesktopCreateFolder() {
		startActivityForResult(new Intent(this, DesktopCreateFolderActivity.class), REQUEST_CREATE_FOLDER);
	}

	/** The screen editor: the pages' thumbnails to reorder; on close the items follow their page. */
	void editDesk() {
		ArrayList<Bitmap> pages = new ArrayList<Bitmap>();
		for (int i = 0; i < mWorkspace.getChildCount(); i++) {
			View page = mWorkspace.getChildAt(i);
			Bitmap thumbnail = null;
			if (page.getWidth() > 0 && page.getHeight() > 0) {
				thumbnail = Bitmap.createBitmap(page.getWidth() / 4, page.getHeight() / 4, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(thumbnail);
				canvas.scale(0.25F, 0.25F);
				page.draw(canvas);
			}
			pages.add(thumbnail);
		}
		ScreensAdapter adapter = new ScreensAdapter(this, pages);
		aiJalmeLioEditDestGridView grid = new aiJalmeLioEditDestGridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		Dialog dialog = new Dialog(this);
		dialog.setContentView(grid);
		dialog.setOnDismissListener(d -> {
			if (adapter.saveOrder(this)) {
				mModel.startLoader(this, false);
			}
		});
		alertDialog = dialog;
		dialog.show();
	}

	void startWallpaper() {
		Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				getText(R.string.shortcut_change_wallpaper));
		startActivityForResult(chooser, REQUEST_PICK_WALLPAPER);
	}

	/** The theme store. */
	void startJalmelioTheme() {
		startActivity(new Intent(this, ActivityMarket_main.class));
	}

	/** The system settings. */
	void startSettings() {
		startActivitySafely(new Intent(Settings.ACTION_SETTINGS), null);
	}

	/** The launcher's settings. */
	void startPreference() {
		startActivity(new Intent(this, JalmeLioSettingsActivity.class));
	}

	void startMainMenuSetting() {
		startActivity(new Intent(this, JalmeLioMainMenuSettingPreference.class));
	}

	/** The drawer background. */
	void settingBG() {
		startActivity(new Intent(this, MainMenuBackground.class));
	}

	/** The system's list of installed apps. */
	void appManage() {
		startActivitySafely(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), null);
	}

	/** The drawer menu's new folder: the desktop's picker, without the apps already in a drawer folder. */
	void createFolder() {
		startActivityForResult(new Intent(this, DesktopCreateFolderActivity.class).putExtra("option", "folderadd_indrawer"),
				REQUEST_CREATE_DRAWER_FOLDER);
	}

	/** The hide-apps picker (hidden apps first, checked); Done keeps the choice and the drawer follows. */
	void hideApp() {
		ArrayList list = AppLetterIndex.buildAppList(this, "hideapp");
		String[] titles = new String[list.size()];
		boolean[] hidden = new boolean[list.size()];
		for (int i = 0; i < titles.length; i++) {
			ContentBean bean = (ContentBean) list.get(i);
			titles[i] = ((AppInfo) bean.item).title.toString();
			hidden[i] = "\u221a".equals(bean.title);
		}
		alertDialog = new AlertDialog.Builder(this).setMultiChoiceItems(titles, hidden, (d, which, checked) -> hidden[which] = checked)
				.setPositiveButton(R.string.lanunher_setting_hide_apps, (d, which) -> {
					for (int i = 0; i < titles.length; i++) {
						AppPrefs.setAppHidden(this, ((AppInfo) ((ContentBean) list.get(i)).item).componentName.flattenToString(), hidden[i]);
					}
					refreshAllApps();
				}).show();
	}

	/** The drawer menu shows the sort choices (show) or its rows; a choice is kept and the drawer follows it. */
	void showSortMenu(boolean show) {
		if (!show) {
			mainmenuList.setAdapter(bodyAdapter);
			mainmenuList.setOnItemClickListener(new BodyMenuItemClickListener(this));
			return;
		}
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		items.add(new MenuItem(R.drawable.menu_icon_sort, getString(R.string.drawer_sort_name)));
		items.add(new MenuItem(R.drawable.menu_icon_sort, getString(R.string.drawer_sort_install)));
		SelectableMenuAdapter adapter = new SelectableMenuAdapter(this, SortMode.of(this).ordinal());
		adapter.setItems(items);
		mainmenuList.setAdapter(adapter);
		mainmenuList.setOnItemClickListener((parent, view, position, id) -> {
			LauncherPreferences.setSortOrder(this, SortMode.values()[position].key);
			closeMainMenu();
			refreshAllApps();
		});
	}

	/** Leaves the drawer's uninstall mode. */
	void hideUninstall() {
		isToUninstall = false;
		refreshAllApps();
	}

	/** The prompt to make this launcher the default home app. */
	void showDefault() {
		CustomDialog dialog = new CustomDialog(this).initDefaultLayout();
		dialog.titleView.setText(R.string.default_launcher);
		dialog.positiveButton.setOnClickListener(new SetDefaultAgreeListener(this));
		dialog.negativeButton.setOnClickListener(new SetDefaultDenyListener(this));
		alertDialog = dialog;
		dialog.show();
	}

	/** The launcher's own home chooser; from says which prompt asked. */
	void showSetDefault(int requestCode, int from) {
		ResolverHelper.launchResolver(this);
	}

	/** Whether the home app's settings provider may be read for its layout: any but this one. */
	boolean checkAppType(String packageName) {
		return !getPackageName().equals(packageName);
	}

	/**
	 * Writes the layout in the favorites table at uri to the file the layout upload sends
	 * (ourlayoutfin for this launcher's own, otherlayoutfin for another's): the package, then
	 * one line of column=value pairs per row.
	 */
	void saveLayoutData(Uri uri, boolean own, String packageName) throws IOException {
		Cursor c = getContentResolver().query(uri, null, null, null, null);
		if (c == null) {
			return;
		}
		StringBuilder layout = new StringBuilder(packageName).append('\n');
		try {
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++) {
					if (c.getType(i) != Cursor.FIELD_TYPE_BLOB) {
						layout.append(c.getColumnName(i)).append('=').append(c.getString(i)).append('&');
					}
				}
				layout.append('\n');
			}
		} finally {
			c.close();
		}
		File file = new File(Environment.getExternalStorageDirectory(), own ? "ourlayoutfin" : "otherlayoutfin");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(layout.toString().getBytes("UTF-8"));
		}
	}

	/** POSTs the file at path to url. */
	void uploadData(String path, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(Files.readAllBytes(new File(path).toPath()));
		}
		conn.getResponseCode();
		conn.disconnect();
	}

	/** Ends the theme manager's background processes. */
	void toKillThemeProcess() {
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).killBackgroundProcesses("com.jalmelio.launcher");
	}
}
