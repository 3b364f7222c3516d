/*
 * Grid item click handler: toggles the tapped row's checkbox, records the new state in the adapter
 * by position, refreshes the grid and rewrites the selected-count label.
 */
package com.cm.launcher.clear.list;

import android.view.View;
import android.widget.AdapterView;

import com.cm.launcher.R;
import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.main.ui.ViewHolder;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ClearListActivity activity;

    ItemClickListener(ClearListActivity clearListActivity) {
        activity = clearListActivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i,
                                  long id) {
        Logger.debug("jalmelio", "mListener position = " + i);
        // The row's tag must be a ViewHolder set by the adapter, or this cast fails.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.checkBox.toggle();
        // Stored by position i, the same index ClearTask later uses when writing AppPrefs.
        activity.adapter.getCheckStates().put(i, viewHolder.checkBox
                .isChecked());
        activity.adapter.notifyDataSetChanged();
        // Rebuilds the label in the same "<text> ( n ) " format onCreate uses, with the count
        // recomputed after the toggle.
        activity.countText.setText(new StringBuilder(
                String.valueOf(activity.getString(R.string.uninstallclear))
        ).append(" ( ").append(activity.adapter.getCheckedCount()).append(
                " ) ").toString());
    }
}
