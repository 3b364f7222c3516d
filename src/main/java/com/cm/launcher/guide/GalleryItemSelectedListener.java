/*
 * Copies the gallery's selection into MainActivity and changes the action button's label each time
 * the selection changes.
 */
package com.cm.launcher.guide;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    GalleryItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        // MainButtonClickListener reads this index to pick its action when the button is pressed.
        activity.selectedItem = position;
        // Position 0 gets the done label and every later position gets the next label.
        if (position > 0) {
            activity.setButtonTextNext();
        } else {
            activity.setButtonTextDone();
        }
    }

    public final void onNothingSelected(AdapterView parent) {
    }

    private final MainActivity activity;
}
