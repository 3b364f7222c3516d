/*
 * Builds and serves the rows of the grid-style chooser for an intent. rebuild() takes either a
 * given list or a package-manager query filtered by the caller's permission. It keeps only entries
 * matching the first entry's priority and default flag, sorts them by display name, and puts
 * explicit initial intents first. It then groups entries with equal labels into ResolverListItem
 * rows. getView inflates a platform grid item layout, falls back to the list layout, and records
 * that choice in WindowManagerUtil.useListLayout. getIntent turns a row into a launch intent.
 */
package com.cm.launcher.resolver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ResolverAdapter extends BaseAdapter {
	final ResolverActivity activity;
	/**
	 * Starts as the same list object as the working list, but is replaced by a copy just before
	 * the first removal, so it keeps entries that filtering drops from the working list.
	 */
	List displayList;
	/**
	 * Last chosen home activity, read again at every rebuild; launcherPosition is only set while
	 * this is non-null.
	 */
	private ResolveInfo defaultInfo;
	private final Intent[] initialIntents;
	private final LayoutInflater inflater;
	List<ResolverListItem> items;
	private final List rawList;
	private final Intent baseIntent;
	private final int callingUid;
	private Context context;
	/**
	 * Index in items of the com.cm.launcher.Launcher row, or -1 when that row is absent or no home
	 * activity was last chosen.
	 */
	private int launcherPosition = -1;

	public ResolverAdapter(final ResolverActivity activity, final Context context, final Intent intent, final Intent[] initialIntents, final List list, final int callingUid) {
		super();
		this.activity = activity;
		this.context = context;
		// Copied so that later changes to the caller's intent don't reach launch intents built
		// from it.
		this.baseIntent = new Intent(intent);
		this.initialIntents = initialIntents;
		this.rawList = list;
		this.callingUid = callingUid;
		this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		this.items = new ArrayList<ResolverListItem>();
		this.rebuild();
	}

	/**
	 * Adds the rows for list[start..end], a run of entries sharing one label. A single entry gets
	 * no extra label. A longer run turns on mShowExtended and gives each row its application label
	 * as extra text, or its package name if any application label in the run is null or repeats.
	 * Example: two "Home" entries from apps A and B get extras A and B, but if both apps are named
	 * A, each row shows its package name.
	 */
	private void appendGroup(final List<ResolveInfo> list, final int start, final int end, final ResolveInfo resolveInfo, final CharSequence label) {
		if (end - start + 1 == 1) {
			// The index is taken before the row is appended, because items.size() is exactly the
			// index the new row will occupy.
			if (this.defaultInfo != null && "com.cm.launcher".equals(resolveInfo.activityInfo.packageName) && "com.cm.launcher.Launcher".equals(resolveInfo.activityInfo.name)) {
				this.launcherPosition = this.items.size();
			}
			this.items.add(new ResolverListItem(this.activity, resolveInfo, label, null, null));
		}
		else {
			this.activity.mShowExtended = true;
			final CharSequence appLabel = resolveInfo.activityInfo.applicationInfo.loadLabel(this.activity.mPm);
			// Fall back to package names when application labels are missing or not unique
			boolean usePackageName = appLabel == null;
			if (!usePackageName) {
				final HashSet<CharSequence> set = new HashSet<CharSequence>();
				set.add(appLabel);
				for (int i = start + 1; i <= end; ++i) {
					final CharSequence otherLabel = list.get(i).activityInfo.applicationInfo.loadLabel(this.activity.mPm);
					if (otherLabel == null || set.contains(otherLabel)) {
						usePackageName = true;
						break;
					}
					set.add(otherLabel);
				}
				set.clear();
			}
			for (int i = start; i <= end; ++i) {
				final ResolveInfo info = list.get(i);
				if (this.defaultInfo != null && "com.cm.launcher".equals(info.activityInfo.packageName) && "com.cm.launcher.Launcher".equals(info.activityInfo.name)) {
					this.launcherPosition = this.items.size();
				}
				if (usePackageName) {
					this.items.add(new ResolverListItem(this.activity, info, label, info.activityInfo.packageName, null));
				}
				else {
					this.items.add(new ResolverListItem(this.activity, info, label, info.activityInfo.applicationInfo.loadLabel(this.activity.mPm), null));
				}
			}
		}
	}

	/**
	 * Recomputes items from scratch; the constructor and refresh() are its callers.
	 */
	private void rebuild() {
		this.defaultInfo = ResolverHelper.getLastChosenActivity(this.context);
		this.items.clear();
		this.launcherPosition = -1;
		List<ResolveInfo> list;
		if (this.rawList != null) {
			list = this.rawList;
			this.displayList = list;
		}
		else {
			// GET_RESOLVED_FILTER is asked for only when the Always option is used.
			list = this.activity.mPm.queryIntentActivities(this.baseIntent, (this.activity.mAlwaysUseOption ? PackageManager.GET_RESOLVED_FILTER : 0) | PackageManager.MATCH_DEFAULT_ONLY);
			this.displayList = list;
			if (list != null) {
				// Walks from the end so that removing index j doesn't shift entries still to be
				// checked. Any entry for which the calling uid fails the permission check (a
				// result other than 0, PERMISSION_GRANTED) is dropped.
				for (int j = -1 + list.size(); j >= 0; --j) {
					final ActivityInfo activityInfo = list.get(j).activityInfo;
					if (ActivityManager.checkComponentPermission(activityInfo.permission, this.callingUid, activityInfo.applicationInfo.uid, activityInfo.exported) != 0) {
						if (this.displayList == list) {
							this.displayList = new ArrayList(this.displayList);
						}
						list.remove(j);
					}
				}
			}
		}
		if (list != null) {
			final int size = list.size();
			if (size > 0) {
				final ResolveInfo first = list.get(0);
				int index = 1;
				int count = size;
				// Only keep entries matching the priority and default flag of the first one
				while (index < count) {
					final ResolveInfo other = list.get(index);
					// At the first mismatch everything from index to the end is removed, not just
					// the mismatching entry, and count shrinks to the kept size. Example:
					// priorities [5,5,0,5] keep only the first two.
					if (first.priority != other.priority || first.isDefault != other.isDefault) {
						while (index < count) {
							if (this.displayList == list) {
								this.displayList = new ArrayList(this.displayList);
							}
							list.remove(index);
							--count;
						}
					}
					++index;
				}
				// Sorting is skipped when only one entry is left.
				if (count > 1) {
					Collections.sort(list, new ResolveInfo.DisplayNameComparator(this.activity.mPm));
				}
				// Initial intents are added before any grouped rows, so they take the top
				// positions and shift launcherPosition by their count.
				if (this.initialIntents != null) {
					for (int i = 0; i < this.initialIntents.length; ++i) {
						final Intent intent = this.initialIntents[i];
						if (intent != null) {
							final ActivityInfo activityInfo = intent.resolveActivityInfo(this.activity.getPackageManager(), 0);
							if (activityInfo == null) {
								Log.w("ResolverActivity", "No activity found for " + intent);
							}
							else {
								final ResolveInfo info = new ResolveInfo();
								info.activityInfo = activityInfo;
								// A LabeledIntent supplies its own label and icon resources in
								// place of those of the resolved activity.
								if (intent instanceof LabeledIntent) {
									final LabeledIntent labeledIntent = (LabeledIntent)intent;
									info.resolvePackageName = labeledIntent.getSourcePackage();
									info.labelRes = labeledIntent.getLabelResource();
									info.nonLocalizedLabel = labeledIntent.getNonLocalizedLabel();
									info.icon = labeledIntent.getIconResource();
								}
								// The row keeps this intent so that getIntent launches it instead
								// of the base intent.
								this.items.add(new ResolverListItem(this.activity, info, info.loadLabel(this.activity.getPackageManager()), null, intent));
							}
						}
					}
				}
				int groupStart = 0;
				ResolveInfo groupInfo = list.get(0);
				CharSequence groupLabel = groupInfo.loadLabel(this.activity.mPm);
				// Reset before grouping; appendGroup turns it back on if any label run has more
				// than one entry.
				this.activity.mShowExtended = false;
				// Group consecutive entries that share the same label
				for (int i = 1; i < count; ++i) {
					// Null labels fall back to the package name, so equals() below is never called
					// on null.
					if (groupLabel == null) {
						groupLabel = groupInfo.activityInfo.packageName;
					}
					final ResolveInfo current = list.get(i);
					CharSequence currentLabel = current.loadLabel(this.activity.mPm);
					if (currentLabel == null) {
						currentLabel = current.activityInfo.packageName;
					}
					if (!currentLabel.equals(groupLabel)) {
						this.appendGroup(list, groupStart, i - 1, groupInfo, groupLabel);
						groupStart = i;
						groupInfo = current;
						groupLabel = currentLabel;
					}
				}
				// Flushes the last run, which the loop never closes. Example: labels [A, A, B]
				// give group 0..1 from the loop and group 2..2 here.
				this.appendGroup(list, groupStart, count - 1, groupInfo, groupLabel);
			}
		}
	}

	public final ResolveInfo getResolveInfo(final int position) {
		return this.items.get(position).info;
	}

	/**
	 * Rebuilds and redraws; when no rows are left, the chooser activity is finished.
	 */
	public final void refresh() {
		this.rebuild();
		this.notifyDataSetChanged();
		if (this.getCount() == 0) {
			this.activity.finish();
		}
	}
	
	public final int getDefaultPosition() {
		return this.launcherPosition;
	}

	/**
	 * Builds a fresh copy on each call, so flags and component never stick to the item's intent or
	 * the base intent.
	 */
	public final Intent getIntent(final int position) {
		final ResolverListItem resolvItem = items.get(position);
		Intent intent;
		if (resolvItem.intent != null) {
			intent = resolvItem.intent;
		} else {
			intent = baseIntent;
		}
		final Intent launchIntent = new Intent(intent);
		// FORWARD_RESULT passes the launched activity's result back to whoever started the
		// chooser.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		final ActivityInfo activityInfo = resolvItem.info.activityInfo;
		// The component comes from the row's activity and replaces any component already in the
		// copied intent.
		launchIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
		return launchIntent;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup viewGroup) {
		if (view == null) {
			try {
				// getIdentifier returns 0 when the platform has no such layout, and inflating id 0
				// throws Resources.NotFoundException, which selects the list layout instead. The
				// static flag records in WindowManagerUtil which of the two layouts was used.
				WindowManagerUtil.useListLayout = false;
				view = this.inflater.inflate(this.activity.getResources().getIdentifier("resolve_grid_item", "layout", "android"), viewGroup, false);
			} catch (Resources.NotFoundException e) {
				WindowManagerUtil.useListLayout = true;
				view = this.inflater.inflate(this.activity.getResources().getIdentifier("resolve_list_item", "layout", "android"), viewGroup, false);
			} catch (Exception e) {
				WindowManagerUtil.useListLayout = true;
				view = this.inflater.inflate(this.activity.getResources().getIdentifier("resolve_list_item", "layout", "android"), viewGroup, false);
			}
			// A holder is built only for freshly inflated views; recycled views already carry one
			// as their tag.
			final ResolverViewHolder viewHolder = new ResolverViewHolder(view);
			view.setTag(viewHolder);
			final ViewGroup.LayoutParams layoutParams = viewHolder.icon.getLayoutParams();
			layoutParams.height = this.activity.mIconSize;
			layoutParams.width = this.activity.mIconSize;
		}
		// A launcher row registers a one-shot layout listener that places the hint window once the
		// view is laid out. A new listener is added each time the row is bound.
		if (this.items.get(position).isLauncher) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ResolverGridLayoutListener(this, view, position));
		}
		final ResolverListItem resolvItem = this.items.get(position);
		final ResolverViewHolder holder = (ResolverViewHolder)view.getTag();
		holder.title.setText(resolvItem.label);
		// When any group needed extra labels, subtitles are shown for all rows, and single-entry
		// rows then show an empty subtitle.
		if (this.activity.mShowExtended) {
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(resolvItem.extraLabel);
		}
		else {
			holder.subtitle.setVisibility(View.GONE);
		}
		if (resolvItem.icon == null) {
			// Starts an IconLoadTask for the row; the drawable set below is whatever the row holds
			// now, which may still be null.
			new IconLoadTask(this.activity).execute(new ResolverListItem[] { resolvItem });
		}
		holder.icon.setImageDrawable(resolvItem.icon);
		if (this.items.get(position).isLauncher) {
			// Records the launcher row's position on the activity, where the layout listener reads
			// it.
			this.activity.cmlauncherPosition = position;
		}
		return view;
	}
}
