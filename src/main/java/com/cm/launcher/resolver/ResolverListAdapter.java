/*
 * Builds the rows of the list-style chooser once, in the constructor. It takes the given list or
 * queries the package manager, trims it in place to entries matching the first entry's priority
 * and default flag, and sorts them by display name. It puts explicit initial intents first, then
 * groups equal labels through appendGroup into ResolverListItem rows. items stays null when there
 * are no candidates, and every accessor treats that as empty. getView always inflates the platform
 * list item layout and loads icons synchronously.
 */
package com.cm.launcher.resolver;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ResolverListAdapter extends BaseAdapter
{
	final ResolverListActivity activity;
    private final LayoutInflater inflater;
    List<ResolverListItem> items;
    private final Intent baseIntent;
    
    public ResolverListAdapter(final ResolverListActivity activity, final Intent intent, final Intent[] initialIntents, final List list) {
        super();
        this.activity = activity;
        this.baseIntent = new Intent(intent);
        // The component is cleared here; getIntent sets the chosen component on a copy in any
        // case.
        this.baseIntent.setComponent(null);
        this.inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        List<ResolveInfo> resolveList;
        if (list == null) {
            // GET_RESOLVED_FILTER is asked for only when the Always checkbox exists.
            resolveList = activity.mPm.queryIntentActivities(intent, ((activity.mAlwaysCheck != null) ? PackageManager.GET_RESOLVED_FILTER : 0) | PackageManager.MATCH_DEFAULT_ONLY);
        }
        else {
            // A given list is trimmed in place below, so the caller's list object is changed.
            resolveList = list;
        }
        if (resolveList != null) {
            int size = resolveList.size();
            if (size > 0) {
                final ResolveInfo first = resolveList.get(0);
                int index = 1;
                // The outer loop runs once and exits at the break; it only brackets the build
                // steps.
                while (true) {
                    // Only keep entries matching the priority and default flag of the first one
                    while (index < size) {
                        final ResolveInfo other = resolveList.get(index);
                        // On the first mismatch, all entries from index on are removed and size
                        // shrinks to index, which ends the loop; index only advances past entries
                        // that are kept. Example: priorities [5,5,0,5] leave size 2.
                        if (first.priority != other.priority || first.isDefault != other.isDefault) {
                            while (index < size) {
                                resolveList.remove(index);
                                --size;
                            }
                        }
                        else {
                            ++index;
                        }
                    }
                    // Sorting is skipped when only one entry is left.
                    if (size > 1) {
                        Collections.sort(resolveList, new ResolveInfo.DisplayNameComparator(activity.mPm));
                    }
                    // items is only created here, so it stays null when the list is null or empty.
                    this.items = new ArrayList<ResolverListItem>();
                    // Initial intents are added before the grouped rows, so they take the top
                    // positions.
                    if (initialIntents != null) {
                        for (int i = 0; i < initialIntents.length; ++i) {
                            final Intent initialIntent = initialIntents[i];
                            if (initialIntent != null) {
                                final ActivityInfo activityInfo = initialIntent.resolveActivityInfo(activity.getPackageManager(), 0);
                                if (activityInfo == null) {
                                    Log.w("ResolverActivity", "No activity found for " + initialIntent);
                                }
                                else {
                                    final ResolveInfo info = new ResolveInfo();
                                    info.activityInfo = activityInfo;
                                    // A LabeledIntent supplies its own label and icon resources in
                                    // place of those of the resolved activity.
                                    if (initialIntent instanceof LabeledIntent) {
                                        final LabeledIntent labeledIntent = (LabeledIntent)initialIntent;
                                        info.resolvePackageName = labeledIntent.getSourcePackage();
                                        info.labelRes = labeledIntent.getLabelResource();
                                        info.nonLocalizedLabel = labeledIntent.getNonLocalizedLabel();
                                        info.icon = labeledIntent.getIconResource();
                                    }
                                    // The row keeps this intent so that getIntent launches it
                                    // instead of the base intent.
                                    this.items.add(new ResolverListItem(activity, info, info.loadLabel(activity.getPackageManager()), null, initialIntent));
                                }
                            }
                        }
                    }
                    int groupStart = 0;
                    ResolveInfo groupInfo = resolveList.get(0);
                    CharSequence groupLabel = groupInfo.loadLabel(activity.mPm);
                    // Group consecutive entries that share the same label
                    for (int j = 1; j < size; ++j) {
                        // Null labels fall back to the package name, so equals() below is never
                        // called on null.
                        if (groupLabel == null) {
                            groupLabel = groupInfo.activityInfo.packageName;
                        }
                        final ResolveInfo current = resolveList.get(j);
                        CharSequence currentLabel = current.loadLabel(activity.mPm);
                        if (currentLabel == null) {
                            currentLabel = current.activityInfo.packageName;
                        }
                        if (!currentLabel.equals(groupLabel)) {
                            this.appendGroup(resolveList, groupStart, j - 1, groupInfo, groupLabel);
                            groupInfo = current;
                            groupStart = j;
                            groupLabel = currentLabel;
                        }
                    }
                    // Flushes the last run, which the loop never closes. Example: labels [A, A, B]
                    // give group 0..1 in the loop and group 2..2 here.
                    this.appendGroup(resolveList, groupStart, size - 1, groupInfo, groupLabel);
                    break;
                }
            }
        }
    }
    
    /**
     * Adds the rows for list[start..end], which share one label. No shared flag is set; getView
     * shows a subtitle for each row whose extraLabel is non-null, so only rows from runs longer
     * than one get a subtitle. The extra text is the application label, or the package name when
     * any application label in the run is null or repeats.
     */
    private void appendGroup(final List<ResolveInfo> list, final int start, final int end, final ResolveInfo resolveInfo, final CharSequence label) {
        if (end - start + 1 == 1) {
            this.items.add(new ResolverListItem(activity, resolveInfo, label, null, null));
        }
        else {
            final CharSequence appLabel = resolveInfo.activityInfo.applicationInfo.loadLabel(activity.mPm);
            // Fall back to package names when application labels are missing or not unique
            boolean usePackageName = appLabel == null;
            if (!usePackageName) {
                final HashSet<CharSequence> set = new HashSet<CharSequence>();
                set.add(appLabel);
                for (int i = start + 1; i <= end; ++i) {
                    final CharSequence otherLabel = list.get(i).activityInfo.applicationInfo.loadLabel(this.activity.mPm);
                    // Example: apps A, B, A hit a repeat at the third entry, so every row in the
                    // run shows its package name.
                    if (otherLabel == null || set.contains(otherLabel)) {
                        usePackageName = true;
                        break;
                    }
                    set.add(otherLabel);
                }
                set.clear();
            }
            for (int j = start; j <= end; ++j) {
                final ResolveInfo info = list.get(j);
                if (usePackageName) {
                    this.items.add(new ResolverListItem(activity, info, label, info.activityInfo.packageName, null));
                }
                else {
                    this.items.add(new ResolverListItem(activity, info, label, info.activityInfo.applicationInfo.loadLabel(activity.mPm), null));
                }
            }
        }
    }
    
    public final ResolveInfo getResolveInfo(final int position) {
        ResolveInfo info;
        // A null items list means no rows, so there is no entry to return.
        if (items == null) {
            info = null;
        }
        else {
            info = items.get(position).info;
        }
        return info;
    }
    
    public final Intent getIntent(final int position) {
        Intent intent;
        if (items == null) {
            intent = null;
        }
        else {
            // A fresh copy on each call, so the stored intents are never changed.
            final Intent launchIntent = new Intent(items.get(position).intent != null ? items.get(position).intent : baseIntent);
            // FORWARD_RESULT passes the launched activity's result back to whoever started the
            // chooser.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            final ActivityInfo activityInfo = items.get(position).info.activityInfo;
            // The component comes from the row's activity and replaces any component already in
            // the copied intent.
            launchIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
            intent = launchIntent;
        }
        return intent;
    }
    
    @Override
    public final int getCount() {
        int size;
        if (this.items != null) {
            size = this.items.size();
        }
        else {
            size = 0;
        }
        return size;
    }
    
    @Override
    public final Object getItem(final int position) {
        // Returns the position itself, boxed, not the row object.
        return position;
    }
    
    @Override
    public final long getItemId(final int position) {
        return position;
    }
    
    @Override
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            // Rows always use the platform list layout. Because no holder is kept, the views below
            // are looked up by name in the android package on every bind.
            view = inflater.inflate(activity.getResources().getIdentifier("resolve_list_item", "layout", "android"), viewGroup, false);
        }
        if (this.items.get(position).isLauncher) {
            // A launcher row registers a one-shot layout listener that places the hint window; a
            // new listener is added each time the row is bound.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ResolverListLayoutListener(this, view, position));
        }
        final ResolverListItem resolverListItem = items.get(position);
        final TextView title = (TextView)view.findViewById(activity.getResources().getIdentifier("text1", "id", "android"));
        final TextView subtitle = (TextView)view.findViewById(activity.getResources().getIdentifier("text2", "id", "android"));
        final ImageView icon = (ImageView)view.findViewById(activity.getResources().getIdentifier("icon", "id", "android"));
        title.setText(resolverListItem.label);
        if (resolverListItem.extraLabel != null) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(resolverListItem.extraLabel);
        }
        else {
            subtitle.setVisibility(View.GONE);
        }
        if (resolverListItem.icon == null) {
            // The icon is loaded on the UI thread at the first bind and cached on the row for
            // later binds.
            resolverListItem.icon = resolverListItem.info.loadIcon(activity.mPm);
        }
        icon.setImageDrawable(resolverListItem.icon);
        if (items.get(position).isLauncher) {
            // Records the launcher row's position on the activity, where the layout listener reads
            // it.
            activity.cmlauncherPosition = position;
        }
        return view;
    }
}
