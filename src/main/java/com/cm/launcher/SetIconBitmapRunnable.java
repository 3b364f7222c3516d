package com.cm.launcher;

import android.graphics.Bitmap;

/**
 * Sets bitmap to icons in aplist
 * 
 */
final class SetIconBitmapRunnable implements Runnable {
    private final AppInfo info;
    private final PagedViewIcon icon;
    private final Bitmap bitmap;
    final AllAppsListView view;

    SetIconBitmapRunnable(AllAppsListView view, AppInfo info, PagedViewIcon icon, Bitmap bitmap) {
        this.view = view;
        this.info = info;
        this.icon = icon;
        this.bitmap = bitmap;
    }

    /**
     * The icon may be rebound to another item while the bitmap loads. The identity check on the
     * tag drops a stale bitmap.
     */
    @Override
    public final void run() {
        // Set the icon if it is not set elsewhere in the meantime
        if (this.info == this.icon.getTag()) {
            this.icon.applyFromAppInfo(this.info, this.bitmap, false);
        }
    }
}
