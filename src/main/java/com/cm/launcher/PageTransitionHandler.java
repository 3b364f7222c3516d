/*
 * Per-frame updater for workspace state transitions. It records progress t on the workspace. For
 * nonzero t, it sets each page's translation, scale, background alpha, background-alpha multiplier
 * and alpha by blending the workspace's old and new per-page arrays. Every array needs an entry
 * for each child page, or indexing fails.
 */
package com.cm.launcher;

final class PageTransitionHandler extends AnimationUpdater {
    final Workspace workspace;

    PageTransitionHandler(Workspace workspace) {
        super();
        this.workspace = workspace;
    }

    @Override
    public void applyProgress(float initial, float t) {
        // Progress is stored even at t == 0, although no page is changed then.
        workspace.mTransitionProgress = t;
        if (t != 0) {
            workspace.invalidate();
            int childCount = workspace.getChildCount();
            for (int i = 0; i < childCount; i++) {
                CellLayout cl = (CellLayout) workspace.getPageAt(i);
                cl.invalidate();
                // Each value is old*initial + new*t. Example: initial 0.75, t 0.25, old X 0 and
                // new 80 give 20.
                float x = workspace.mOldTranslationXs[i] * (initial) + workspace.mNewTranslationXs[i] * (t);
                float y = workspace.mOldTranslationYs[i] * (initial) + workspace.mNewTranslationYs[i] * (t);
                float sX = workspace.mOldScaleXs[i] * (initial) + workspace.mNewScaleXs[i] * (t);
                float sY = workspace.mOldScaleYs[i] * (initial) + workspace.mNewScaleYs[i] * (t);
                float bgAlpha = workspace.mOldBackgroundAlphas[i] * (initial)
                        + workspace.mNewBackgroundAlphas[i] * (t);
                float bgAlphaMultiplier = workspace.mOldBackgroundAlphaMultipliers[i] * (initial)
                        + workspace.mNewBackgroundAlphaMultipliers[i] * (t);

                cl.setTranslationX(x);
                cl.setTranslationY(y);
                cl.setScaleX(sX);
                cl.setScaleY(sY);
                cl.setBackgroundAlpha(bgAlpha);
                cl.setBackgroundAlphaMultiplier(bgAlphaMultiplier);

                float alpha = workspace.mOldAlphas[i] * (initial) + workspace.mNewAlphas[i] * (t);
                cl.setAlpha(alpha);
                cl.invalidate();
            }

            // Called once per frame, after all pages have been updated.
            workspace.setBackCameraChangedListener();
        }
    }
}
