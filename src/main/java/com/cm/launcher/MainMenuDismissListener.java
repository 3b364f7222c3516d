/*
 * Click listener that closes the launcher's main menu popup when the popup is open.
 */
package com.cm.launcher;

import android.view.View;

final class MainMenuDismissListener implements View.OnClickListener {

    final Launcher launcher;

    MainMenuDismissListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        if (this.launcher.mainmenuPopup.isShowing()) {
            // Focus is dropped before the popup is dismissed. A click while the popup is already
            // closed does nothing.
            this.launcher.mainmenuPopup.setFocusable(false);
            this.launcher.mainmenuPopup.dismiss();
        }
    }

}
