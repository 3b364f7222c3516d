/*
 * Runs once after a launcher row of the list chooser has been laid out, and shows the
 * WindowManagerUtil hint window for that row.
 */
package com.cm.launcher.resolver;

import android.view.View;
import android.view.ViewTreeObserver;

final class ResolverListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final View view;
    private final int position;
    final ResolverListAdapter adapter;
    
    ResolverListLayoutListener(final ResolverListAdapter adapter, final View view, final int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }
    
    @Override
    public final void onGlobalLayout() {
        if (view != null) {
            // The listener removes itself first, so later layout passes don't show the window
            // again.
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        final WindowManagerUtil util = WindowManagerUtil.getInstance(adapter.activity.getApplicationContext());
        // The hint gets the launcher row position, the row's label and the Always checkbox text,
        // and is then anchored to the row and the checkbox with mode 0.
        util.setTarget(adapter.activity.cmlauncherPosition, adapter.items.get(this.position).label.toString(), adapter.activity.mAlwaysCheck.getText().toString());
        util.showAt(view, adapter.activity.mAlwaysCheck, 0);
    }
}
