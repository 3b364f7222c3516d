/*
 * Backs an A-Z app list in which each row is one section (an AppGroupBean), drawn as a four-column
 * grid whose first cell is a lettered header and whose other cells are the section's app or folder
 * icons. setData, or update, which takes the loader and icon cache from the list view, sets the
 * items, click listener and loader, and clears the shared view cache. The next getView then
 * inflates and caches header and icon views for every section at once. Later rows reuse those
 * views by key, emptying any grid a cached header still sits in before adding it again.
 */
package com.cm.launcher;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.launcher.bean.AppGroupBean;
import com.cm.launcher.iconloader.AsyncLoadManager;
import com.cm.launcher.iconloader.IconLoadTask;
import com.cm.launcher.util.AppPrefs;
import com.cm.launcher.view.AllAppsGridLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class AllAppsAdapter extends BaseAdapter {

    private AllAppsListView listView;
    private AsyncLoadManager iconLoader;
    private Context context;
    /**
     * Header text color read from the "selected_color" preference in setData; it keeps its
     * previous value (0 at first) if that read throws.
     */
    private int textColor;
    private AppInfoBuilder iconCache;
    private ArrayList items;
    private final LayoutInflater inflater;
    /**
     * Static, so it is shared by every instance, and setData on any of them clears it. Headers are
     * keyed "&name&", icons by flattened component name, drawer folders by "folder" and their id.
     */
    private static HashMap viewCache = new HashMap();
    /**
     * Header backgrounds; addSectionHeader picks one at random for each header, so colors change
     * every time the cache is rebuilt.
     */
    private int[] iconResIds = new int[]{R.drawable.drop_down_bottom, R.drawable.drop_down_bottom_blue, R.drawable.drop_down_bottom_cos, R.drawable.drop_down_bottom_orange, R.drawable.drop_down_bottom_purple};
    private Random random;

    public AllAppsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        random = new Random();
    }

    /**
     * Inflates a header showing mark and caches it under "&mark&"; parent only supplies layout
     * params, since attachToRoot is false.
     */
    private void addSectionHeader(ViewGroup parent, String mark) {
        int index = random.nextInt(iconResIds.length);
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.item_siderail_item, parent, false);
        viewCache.put("&" + mark + "&", header);
        TextView textView = (TextView) header.findViewById(R.id.title);
        textView.setText(mark);

        textView.setTextColor(textColor);
        textView.setBackgroundDrawable(context.getResources().getDrawable(iconResIds[index]));
    }

    /**
     * The view is cached before it is set up, and any exception is swallowed. An icon load task is
     * queued only when setData supplied a loader. A drawer folder shows its title over the folder image.
     */
    private void addAppIcon(ViewGroup parent, String cacheKey, ItemInfo item) {
        try {
            RelativeLayout appView = (RelativeLayout) inflater
                    .inflate(R.layout.application, parent, false);
            viewCache.put(cacheKey, appView);

            PagedViewIcon appIcon = (PagedViewIcon) appView.findViewById(R.id.icon);
            // A drawer folder gets only its title, the folder image, a tag and a click listener;
            // it gets no long-click handler and no icon load.
            if (item instanceof CustomItemInfo) {
                appIcon.setText(((CustomItemInfo) item).title);
                appIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_create_folder, 0, 0);
                appIcon.setTag(item);
                appIcon.setOnClickListener(listView);
                return;
            }
            AppInfo appInfo = (AppInfo) item;
            appIcon.applyFromAppInfo(appInfo);
            appIcon.setOnClickListener(listView);
            appIcon.setOnLongClickListener(listView);
            appIcon.setGravity(Gravity.CENTER);
            if (iconLoader != null) {
                // start is called before each addTask; each task gets the app, the icon cache, the
                // view to fill and the list view.
                iconLoader.start();
                IconLoadTask task = new IconLoadTask(appInfo, iconCache, appIcon, listView);
                iconLoader.addTask(task);
            }
        } catch (Exception e) {
        }
    }

    /** An app's icon is cached by its component name, a drawer folder's by its id. */
    private static String cacheKey(ItemInfo item) {
        return item instanceof AppInfo ? ((AppInfo) item).componentName.flattenToString() : "folder" + item.id;
    }

    /**
     * Returns the index of the first section whose upper-cased group name starts with character
     * code i, or -1 if none does; for example i = 'B' (66) matches a group named "b".
     */
    public final int findSectionPosition(int i) {
        int result = -1;
        for (int j = 0; j < getCount(); ++j) {
            AppGroupBean sideRailDataItem = (AppGroupBean) items.get(j);
            if (sideRailDataItem.groupName.toUpperCase().charAt(0) == i) {
                return j;
            }
        }

        return result;
    }

    /**
     * Clearing the static cache makes the next getView rebuild every header and icon, and this
     * affects every adapter instance.
     */
    public final void setData(AllAppsListView listView, ArrayList data, AsyncLoadManager asyncLoadManager, AppInfoBuilder iconCache) {
        this.listView = listView;
        items = data;
        iconLoader = asyncLoadManager;
        this.iconCache = iconCache;

        if (viewCache.size() > 0) {
            viewCache.clear();
        }
        try {
            textColor = AppPrefs.getInt(context, "selected_color");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the list view's sections (AppGroupBean), with icons loaded through its loader. The
     * sections already hold their apps in order; the rows have four columns.
     */
    public final void update(AllAppsListView listView, ArrayList sections, int columnCount, SortMode sortType) {
        setData(listView, sections, listView.iconLoader, listView.iconCache);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        AppGroupBean group = (AppGroupBean) items.get(i);
        int appCount = group.apps.size();
        // For example 7 apps need 8 cells, which is exactly 2 rows; 8 apps need 9 cells, so 9 / 4
        // = 2 full rows plus one partial row, giving 3.
        int row = 0;
        // one extra cell for the section header, four cells per row
        if ((appCount + 1) % 4 == 0) {
            row = (appCount + 1) / 4;
        } else {
            row = (appCount + 1) / 4 + 1;
        }

        // A fresh row layout is inflated on every call and the recycled view argument is not used,
        // so cached cell views move from row to row.
        View convertView = inflater.inflate(R.layout.item_application_all, null);
        AllAppsGridLayout gridLayout = (AllAppsGridLayout) convertView
                .findViewById(R.id.application_gridlayout);
        gridLayout.setGridSize(4, row);
        // An empty cache means setData has just run, so views are built for all sections here, not
        // only for this row.
        if (viewCache.isEmpty()) {
            for (int index = 0; index < getCount(); ++index) {
                AppGroupBean data = (AppGroupBean) getItem(index);
                int size = data.apps.size();
                addSectionHeader(parent, data.groupName);
                for (int j = 0; j < size; ++j) {
                    ItemInfo dataItem = data.apps.get(j);
                    addAppIcon(parent, cacheKey(dataItem), dataItem);
                }
            }
        }
        String cacheKey = "&" + group.groupName + "&";
        // Covers a section whose header is not in the cache yet.
        if (!viewCache.containsKey(cacheKey)) {
            addSectionHeader(parent, group.groupName);
        }
        View sectionHeader = (View) viewCache.get(cacheKey);
        // A view that still has a parent cannot be added to another one, so the grid the header
        // last sat in is emptied of all its cells first.
        if (sectionHeader.getParent() != null && sectionHeader.getParent() instanceof AllAppsGridLayout) {
            ((AllAppsGridLayout) sectionHeader.getParent()).removeAllViewsInLayout();
        }
        gridLayout.addView(sectionHeader);

        for (int j = 0; j < appCount; j++) {
            ItemInfo dataItem = group.apps.get(j);
            String iconKey = cacheKey(dataItem);
            if (!viewCache.containsKey(iconKey)) {
                addAppIcon(parent, iconKey, dataItem);
            }
            View appIconView = (View) viewCache.get(iconKey);

            // Only cell layouts that contain a right_image view take part in uninstall marking.
            ImageView imageView = (ImageView) appIconView.findViewById(R.id.right_image);
            if (imageView != null) {
                // The adapter's context must be the Launcher activity, or this cast throws.
                boolean flag = ((Launcher) context).isToUninstall;
                // The uninstall marker appears only in uninstall mode and only for non-system
                // apps and drawer folders.
                if (flag) {
                    if (!(dataItem instanceof AppInfo) || !AllAppsListView.isSystemApp(context, (AppInfo) dataItem)) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            gridLayout.addView(appIconView);
        }
        return convertView;
    }
}
