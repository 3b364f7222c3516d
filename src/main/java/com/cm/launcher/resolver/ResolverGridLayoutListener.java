/*
 * Runs once after a launcher row of the grid chooser has been laid out, and shows the
 * WindowManagerUtil hint window for that row.
 */
package com.cm.launcher.resolver;

import android.view.View;
import android.view.ViewTreeObserver;

import com.cm.launcher.LauncherApplication;

final class ResolverGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final View view;
    private final int position;
    final ResolverAdapter adapter;
    
    ResolverGridLayoutListener(final ResolverAdapter adapter, final View view, final int position) {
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
        // On MeiZu devices the default display is used. Elsewhere the hint gets the launcher row
        // position, the row's label and the Always button text, and is then anchored to the row
        // and the button with mode 1.
        if(LauncherApplication.isMeiZu) {
            util.showDefault();
        }else {
            util.setTarget(adapter.activity.cmlauncherPosition, adapter.items.get(position).label.toString(), adapter.activity.mAlwaysButton.getText().toString());
            util.showAt(view, adapter.activity.mAlwaysButton, 1);
        }
    }
}
