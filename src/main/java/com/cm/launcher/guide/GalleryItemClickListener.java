/*
 * Item-click handler for the guide gallery that keeps a reference to MainActivity but does nothing
 * when an item is tapped.
 */
package com.cm.launcher.guide;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    GalleryItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long id) {
    }

    private final MainActivity activity;
}
