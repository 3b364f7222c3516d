/*
 * Handles taps in the desktop menu. The row position picks one of six actions: add, wallpaper,
 * theme, screen edit, system settings or local preferences. Each action is paired with an
 * analytics open event.
 */
package com.cm.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.MapBuilder;

final class DesktopMenuClickListener implements
        AdapterView.OnItemClickListener {

    final Launcher launcher;

    DesktopMenuClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onItemClick(AdapterView parent,
            View view, int position, long id) {
        switch (position) {
        case 0:
            // The static isShowAddDialog flag is set before showAddDialog is called.
            Launcher.isShowAddDialog = true;
            launcher.showAddDialog();
            LauncherApplication.getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "open", "open_menu_add", 3L).build());
            break;
        case 1:
            launcher.startWallpaper();
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "open", "open_menu_wallpaper",
                            Long.valueOf(2L)).build());
            break;
        case 2:
            launcher.startJalmelioTheme();
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "open", "open_menu_theme",
                            Long.valueOf(4L)).build());
            break;
        case 3:
            launcher.editDesk();
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "open", "open_menu_screen",
                            Long.valueOf(5L)).build());
            break;
        case 4:
            launcher.startSettings();
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "open", "open_menu_systemsetting",
                            Long.valueOf(88L)).build());
            break;
        case 5:
            // Row 5 sends its event before starting its action; rows 0 to 4 send theirs after.
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "open", "open_menu_localsetting",
                            Long.valueOf(6L)).build());
            // There is no break here, but as the last case it simply leaves the switch.
            this.launcher.startPreference();
        }
        // The menu is closed with false for every position, including positions outside 0 to 5.
        launcher.closeDesktopMenu(false);
    }

}
