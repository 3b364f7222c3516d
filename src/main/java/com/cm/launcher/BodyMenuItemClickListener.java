/*
 * Handles taps in the app drawer's main menu. The tapped MenuItem is read from
 * launcher.bodyAdapter, and its iconRes, not the position, picks the action: theme, drawer
 * settings, hide apps, create folder, set background, icon sort or app management. Before any
 * action, uninstall mode is hidden and the main menu is closed for every item except sort. A slide
 * transition is applied afterwards.
 */
package com.cm.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.menu.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;

final class BodyMenuItemClickListener implements
        AdapterView.OnItemClickListener {

    final Launcher launcher;

    BodyMenuItemClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onItemClick(AdapterView parent,
            View view, int position, long id) {
        // If there is no item at this position, the handler does nothing, not even the transition.
        MenuItem menuItem = (MenuItem) launcher.bodyAdapter
                .getItem(position);
        if (menuItem != null) {
            launcher.hideUninstall();
            int iconRes = menuItem.iconRes;
            // closeMainMenu runs for every item except R.drawable.menu_icon_sort, the item that calls
            // showSortMenu(true).
            if (iconRes != R.drawable.menu_icon_sort) {
                launcher.closeMainMenu();
            }

            // Icon ids not listed below fall to default, where they only get the menu close and
            // the transition.
            switch (iconRes) {
            default:
                break;
            // Theme is the only case here that sends no analytics event.
            case R.drawable.menu_theme:
                Intent intent;
                // The locker package is used only when it is installed and has a launch intent.
                // Otherwise OpenTheme opens with from set to 3 in its extras.
                if (LauncherUtils.isPackageInstalled(launcher,
                        LauncherUtils.vlockerPackage) && launcher.getPackageManager()
                        .getLaunchIntentForPackage(LauncherUtils.vlockerPackage) != null) {
                    // The launch intent is fetched a second time here, to get the intent itself.
                    intent = this.launcher
                            .getPackageManager()
                            .getLaunchIntentForPackage(LauncherUtils.vlockerPackage);
                    launcher.startActivity(intent);
                } else {
                    intent = new Intent(launcher, OpenTheme.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 3);
                    intent.putExtras(bundle);
                    launcher.startActivity(intent);
                }
                break;
            case R.drawable.menu_drawer_settings:
                // Each remaining case sends a ui_set click event before calling its launcher
                // method.
                LauncherApplication
                        .getGaTracker()
                        .send(MapBuilder.createEvent("ui_set", "click", "applist_opensetting",
                                Long.valueOf(36L)).build());
                launcher.startMainMenuSetting();
                break;
            case R.drawable.menu_hide_apps:
                LauncherApplication
                        .getGaTracker()
                        .send(MapBuilder.createEvent("ui_set", "click", "applist_apphide",
                                Long.valueOf(32L)).build());
                launcher.hideApp();
                break;
            case R.drawable.menu_create_folder:
                LauncherApplication
                        .getGaTracker()
                        .send(MapBuilder.createEvent("ui_set", "click", "applist_createfolder",
                                Long.valueOf(35L)).build());
                launcher.createFolder();
                break;
            case R.drawable.menu_set_background:
                LauncherApplication
                        .getGaTracker()
                        .send(MapBuilder.createEvent("ui_set", "click", "applist_setbg",
                                Long.valueOf(33L)).build());
                launcher.settingBG();
                break;
            case R.drawable.menu_icon_sort:
                LauncherApplication
                        .getGaTracker()
                        .send(MapBuilder.createEvent("ui_set", "click", "applist_iconsort",
                                Long.valueOf(31L)).build());
                launcher.showSortMenu(true);
                break;
            case R.drawable.menu_app_manage:
                LauncherApplication
                        .getGaTracker()
                        .send(MapBuilder.createEvent("ui_set", "click", "applist_appmanage",
                                Long.valueOf(34L)).build());
                launcher.appManage();
                break;
            }

            // This runs after every item, known or unknown, so any activity started above opens
            // with the slide animation.
            this.launcher.overridePendingTransition(R.anim.slide_open_enter,
                    R.anim.slide_open_exit);
        }
    }

}
