/*
 * Fills an A-Z list from the model and reacts to taps, long presses and SideBar letters. addObject
 * collects the apps and folders. filterItems rebuilds sections from a given list, and updateLayout
 * returns to the top. Rows send their clicks and long clicks to this view, which reads the item
 * from the row view's tag. The launcher's isToUninstall flag, which the paged drawer also reads,
 * decides between starting and removing.
 */
package com.cm.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.cm.launcher.bean.AppGroupBean;
import com.cm.launcher.iconloader.AsyncLoadManager;
import com.cm.launcher.iconloader.IconLoadCallback;
import com.cm.launcher.letter.sort.view.OnLetterChangedListener;
import com.cm.launcher.letter.sort.view.PinyinConverter;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.util.AppListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * The drawer as an A-Z list (drawer_style "0"): one row per first letter (pinyin for Chinese
 * titles), the letter and then its apps and drawer folders (without the apps inside those).
 * AppsListRefreshRunnable fills it from the model; icons load in the background. A tap starts the
 * app or opens the folder, or in uninstall mode asks to uninstall the app or remove the folder; a long
 * press turns uninstall mode on. A letter of the SideBar jumps to its row.
 */
public class AllAppsListView extends ListView implements View.OnClickListener, View.OnLongClickListener,
		IconLoadCallback, OnLetterChangedListener {
	final Context mContext;
	/** The apps and drawer folders of the model. */
	final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	/** The rows: the shown apps by first letter. */
	final ArrayList<AppGroupBean> sections = new ArrayList<AppGroupBean>();
	final int columnCount = 4;
	SortMode sortType;
	final AllAppsAdapter adapter;
	final UsageReporter usageTracker;
	final AsyncLoadManager iconLoader = new AsyncLoadManager(3, 0);
	final AppInfoBuilder iconCache;
	private final PinyinConverter pinyin;

	public AllAppsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// This is the application's shared builder, so the icons drawn here come from the same
		// cache that the paged drawer's refreshAppIcons reads.
		iconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
		pinyin = new PinyinConverter(context);
		usageTracker = new UsageReporter(context);
		adapter = new AllAppsAdapter(context);
		setAdapter(adapter);
		// The refresh is posted, so it runs on the UI thread after the constructor has returned
		// and the adapter is set.
		post(new AppsListRefreshRunnable(this));
	}

	/**
	 * Only apps and drawer folders are kept; any other item type is silently ignored.
	 */
	void addObject(ItemInfo item) {
		if (item instanceof AppInfo || item instanceof CustomItemInfo) {
			items.add(item);
		}
	}

	/**
	 * Puts the apps the drawer shows (not those inside a drawer folder) and the drawer folders into
	 * sections by first letter ("#" first), each in the drawer's order.
	 */
	void filterItems(ArrayList<ItemInfo> apps) {
		// The sort mode is read again on every fill, so a changed preference takes effect the next
		// time the list is filled.
		sortType = SortMode.of(mContext);
		// The filter and the sort work on this copy, so the caller's list keeps its content and
		// order.
		ArrayList<ItemInfo> sorted = new ArrayList<ItemInfo>(apps);
		if (AppListUtils.shouldFilter(mContext, sorted)) {
			AppListUtils.filter(sorted);
		}
		// Sorting happens before grouping, and the loop below walks this order, so the items in
		// each letter group stay in drawer order.
		Collections.sort(sorted, sortType);
		// A TreeMap keeps the letters in string order; "#" compares lower than "A", so it becomes
		// the first row.
		TreeMap<String, AppGroupBean> groups = new TreeMap<String, AppGroupBean>();
		for (ItemInfo item : sorted) {
			// Only apps are checked against the hidden set; drawer folders always get a row.
			if (item instanceof AppInfo && AppsCustomizePagedView.isHidden(mContext, ((AppInfo) item).componentName.flattenToString())) {
				continue;
			}
			String letter = letterOf(SortMode.title(item));
			AppGroupBean group = groups.get(letter);
			if (group == null) {
				group = new AppGroupBean();
				group.groupName = letter;
				groups.put(letter, group);
			}
			// Apps go through addIfAbsent, while folders are appended directly to the group's apps
			// list.
			if (item instanceof AppInfo) {
				group.addIfAbsent((AppInfo) item);
			} else {
				group.apps.add(item);
			}
		}
		// sections is replaced only once the whole map is built, so it never holds a half-built
		// grouping.
		sections.clear();
		sections.addAll(groups.values());
	}

	/** Shows the list from its first row. */
	void updateLayout() {
		setSelection(0);
	}

	/** The first letter of the title's pinyin, A to Z, or "#". */
	private String letterOf(String title) {
		String letter = "#";
		try {
			// Whitespace is stripped first, and the first letter of the first pinyin is taken in
			// upper case; for example, a first pinyin of "zhang" gives "Z". A null anywhere along
			// the way leaves "#".
			letter = ((String) pinyin.getPinyins(title.replaceAll("\\s*", ""), true).get(0)).substring(0, 1).toUpperCase();
		} catch (NullPointerException e) {
		}
		// Anything outside A-Z, such as a digit or punctuation, falls into the "#" row.
		return letter.matches("[A-Z]") ? letter : "#";
	}

	@Override
	public void onClick(View v) {
		// In uninstall mode, a folder asks for confirmation first; only the positive button
		// removes it.
		if (v.getTag() instanceof CustomItemInfo && ((Launcher) mContext).isToUninstall) {
			CustomDialog dialog = new CustomDialog(mContext).initDefaultLayout();
			dialog.titleView.setText(R.string.folder_delete_title);
			dialog.messageView.setText(R.string.folder_delete_confirm_message);
			// The list has no pages, so the listener gets no paged view and page 0.
			UninstallClickListener remove = new UninstallClickListener(null, 0, (CustomItemInfo) v.getTag(),
					(LauncherApplication) mContext.getApplicationContext());
			// The dialog is dismissed before the removal runs, so it is gone whatever the removal
			// does.
			dialog.positiveButton.setOnClickListener(button -> {
				dialog.dismiss();
				remove.onClick(button);
			});
			dialog.show();
			return;
		} else if (v.getTag() instanceof CustomItemInfo) {
			((Launcher) mContext).openFolder((CustomItemInfo) v.getTag(), null);
			return;
		}
		// Every tag that is not a folder must be an AppInfo; any other tag would fail this cast.
		AppInfo info = (AppInfo) v.getTag();
		if (((Launcher) mContext).isToUninstall) {
			// In uninstall mode, apps that isSystemApp reports get no prompt, and the tap does
			// nothing.
			if (!isSystemApp(mContext, info)) {
				askUninstall(mContext, info);
			}
			return;
		}
		// The launch is posted to the UI queue, while PostUseAppThread reports the use on its own
		// thread so the tap does not wait for it.
		post(new StartAppRunnable(this, info));
		new PostUseAppThread(this, info).start();
	}

	@Override
	public boolean onLongClick(View v) {
		((Launcher) mContext).isToUninstall = true;
		// Redraws the rows so they reflect the uninstall mode that was just set.
		adapter.notifyDataSetChanged();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	@Override
	public void onIconLoaded(AppInfo info, Bitmap bitmap, PagedViewIcon icon) {
		// The load callback hands off through post, so the bitmap is set on the UI thread, where
		// views may be changed.
		post(new SetIconBitmapRunnable(this, info, icon, bitmap));
	}

	@Override
	public void onLetterChanged(String letter, int index) {
		// Only the first character of the letter is looked up; a negative position means there is
		// no such row, and the list stays where it is.
		int position = adapter.findSectionPosition(letter.charAt(0));
		if (position >= 0) {
			setSelection(position);
		}
	}

	static boolean isSystemApp(Context context, AppInfo info) {
		// True when the lowest bit of appFlags is clear; such apps are neither prompted nor marked
		// as removable in either drawer.
		return (info.appFlags & 1) == 0;
	}

	/** Asks, then starts the system uninstall of the app's package. */
	static CustomDialog askUninstall(Context context, AppInfo info) {
		// The dialog is returned so that a caller can close it later; the paged drawer keeps it in
		// confirmDialog and dismisses it in onHide.
		CustomDialog dialog = new CustomDialog(context).initDefaultLayout();
		dialog.titleView.setText(R.string.delete_target_uninstall_container);
		dialog.messageView.setText(info.title);
		dialog.positiveButton.setOnClickListener(v -> {
			dialog.dismiss();
			((Launcher) context).startApplicationUninstallActivity(info);
		});
		dialog.show();
		return dialog;
	}
}
