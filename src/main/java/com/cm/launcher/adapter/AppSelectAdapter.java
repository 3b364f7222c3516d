/*
 * Loads the selectable apps for one mode into rows of AppEntry, with parallel maps for checked
 * state by position and for entries by component name. loadApps must run before the adapter is
 * shown; it clears all three collections first, so positions and keys match the current apps.
 * getView builds an icon, title and checkbox column and shows the row's state from checkStates,
 * which callers change through the live map returned by getCheckStates.
 */
package com.cm.launcher.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.launcher.AppEntry;
import com.cm.launcher.AppInfo;
import com.cm.launcher.LauncherModel;
import com.cm.launcher.LauncherPreferences;
import com.cm.launcher.bean.ContentBean;
import com.cm.launcher.letter.sort.view.AppLetterIndex;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.main.ui.ViewHolder;
import com.cm.launcher.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Apps to pick from, with a checkbox each. Modes: "batchadd" (A-Z, none checked), "clearname"
 * (A-Z, checked as stored in AppPrefs), "singleinfo" (every app, only for getItems()), "folderadd_indrawer"
 * (A-Z, without the apps already in a drawer folder).
 */
public class AppSelectAdapter extends BaseAdapter {
	private final Context context;
	private final String mode;
	/** One AppEntry per row. */
	public final ArrayList apps = new ArrayList();
	/** Checked state by row; loadApps stores one for every row. */
	private final HashMap checkStates = new HashMap();
	/** The rows' entries by component name ("pkg/cls"). */
	private final HashMap items = new HashMap();

	public AppSelectAdapter(Context context, String mode) {
		this.context = context;
		this.mode = mode;
	}

	public void loadApps() {
		apps.clear();
		checkStates.clear();
		items.clear();
		ArrayList list;
		if ("singleinfo".equals(mode)) {
			// Cloned, so the rows do not share the model's own list object.
			list = (ArrayList) LauncherModel.allAppsList.data.clone();
		} else if ("folderadd_indrawer".equals(mode)) {
			list = AppLetterIndex.buildFolderCandidates(context, null, mode);
		} else {
			// Every other mode, clearname included, builds the "batchadd" list.
			list = AppLetterIndex.buildAppList(context, "batchadd");
		}
		for (Object item : list) {
			// ContentBean rows are unwrapped, and anything that is not an AppInfo is skipped.
			if (item instanceof ContentBean) {
				item = ((ContentBean) item).item;
			}
			if (!(item instanceof AppInfo)) {
				continue;
			}
			AppEntry entry = ((AppInfo) item).createShortcut();
			String key = LauncherPreferences.getComponentName(entry);
			// Keys are Integer positions; a check starts true only in clearname, and only for apps
			// stored as selected.
			checkStates.put(apps.size(), "clearname".equals(mode) && AppPrefs.isAppSelected(context, key));
			apps.add(entry);
			// A duplicate component name replaces the earlier entry in items, while apps keeps
			// both rows.
			items.put(key, entry);
		}
	}

	public HashMap getCheckStates() {
		return checkStates;
	}

	public int getCheckedCount() {
		int count = 0;
		// Missing or non-Boolean values count as unchecked.
		for (Object checked : checkStates.values()) {
			if (Boolean.TRUE.equals(checked)) {
				count++;
			}
		}
		return count;
	}

	public HashMap getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row is built only when there is no view to recycle; recycled rows reuse the holder
		// stored in their tag.
		if (view == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			holder = new ViewHolder();
			holder.icon = new ImageView(context);
			holder.title = new TextView(context);
			holder.title.setSingleLine(true);
			holder.title.setGravity(Gravity.CENTER);
			holder.checkBox = new CheckBox(context);
			// The grid's item click does the toggling.
			holder.checkBox.setClickable(false);
			holder.checkBox.setFocusable(false);
			row.addView(holder.icon);
			row.addView(holder.title);
			row.addView(holder.checkBox);
			row.setTag(holder);
			view = row;
		} else {
			holder = (ViewHolder) view.getTag();
		}
		AppEntry entry = (AppEntry) apps.get(position);
		holder.icon.setImageDrawable(LauncherUtils.getAppIcon(entry, context));
		holder.title.setText(entry.title);
		// A position missing from checkStates shows as unchecked.
		holder.checkBox.setChecked(Boolean.TRUE.equals(checkStates.get(position)));
		return view;
	}
}
