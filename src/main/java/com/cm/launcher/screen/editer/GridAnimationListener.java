package com.cm.launcher.screen.editer;

import android.view.animation.Animation;

final class GridAnimationListener implements Animation.AnimationListener {

    final aiJalmeLioEditDestGridView gridView;
    private final ScreensAdapter adapter;

    GridAnimationListener(aiJalmeLioEditDestGridView gridview, ScreensAdapter adapter) {
        gridView = gridview;
        this.adapter = adapter;

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Several animations share this listener. Only the one whose string matches
        // lastAnimationId commits the swap, so the adapter exchanges items once per drag step.
        if (animation.toString().equalsIgnoreCase(gridView.lastAnimationId)) {
            adapter.exchange(gridView.startPosition, gridView.dropPosition);
            gridView.startPosition = gridView.dropPosition;
            gridView.isMoving = false;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Stays true until the matching animation ends.
        gridView.isMoving = true;
    }

}
