/*
 * Key listener that lets the menu key close the main menu popup.
 */
package com.cm.launcher;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener implements View.OnKeyListener {

    final Launcher launcher;

    MenuKeyListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onKey(View view, int keyCode,
            KeyEvent event) {
        // Returns true only when this key closed the popup. Every other key, and the menu key
        // while the popup is closed, passes on to other handlers.
        boolean flag = false;
        // 82 为菜单键
        if ((keyCode == KeyEvent.KEYCODE_MENU)
                && (this.launcher.mainmenuPopup.isShowing())) {
            this.launcher.mainmenuPopup.setFocusable(false);
            this.launcher.mainmenuPopup.dismiss();
            flag = true;
        }
        return flag;
    }

}
