/*
 * Handles a tap on a row of the add menu built by AddMenuDialogHelper. The dialog is closed first
 * through the owner. The row position then picks one action: add a widget from a layout, batch-add
 * apps, create a desktop folder, open the market activity, pick a shortcut, or share the screen.
 * Each of these actions also sends an analytics click event. Positions outside 0 to 5 only close
 * the dialog.
 */
package com.cm.launcher;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cm.launcher.util.AppListUtils;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.market.activity.ActivityMarket_main;

final class AddMenuItemClickListener implements
        AdapterView.OnItemClickListener {

    final AddMenuDialogHelper owner;

    AddMenuItemClickListener(AddMenuDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent,
            View view, int position, long id) {
        (owner).dismissSafely();
        Intent intent = null;
        switch (position) {
        case 0:
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "click",
                            "open_AddWidgetFromLayout", Long.valueOf(16L)).build());
            // Only rows 0 and 4 set the static system-add flag before handing off; the other rows
            // leave it unchanged.
            Launcher.isShowSystemAddDialogState = true;
            owner.launcher.intentAddWidgetFromLayout();
            break;
        case 1:
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "click",
                            "open_batchadd_app", Long.valueOf(15L)).build());
            owner.launcher.startBatchAdd();
            break;
        case 2:
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "click",
                            "widget_add_newfolder", Long.valueOf(89L)).build());
            owner.launcher.startDesktopCreateFolder();
            break;
        case 3:
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "click",
                            "open_IntoTheme", Long.valueOf(130L)).build());
            // The market main activity is started directly, with no request code and no extras.
            intent = new Intent(owner.launcher, ActivityMarket_main.class);
            owner.launcher.startActivity(intent);
            break;
        case 4:
            Launcher.isShowSystemAddDialogState = true;
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "click", "open_shortcut",
                            Long.valueOf(17L)).build());
            // Asks the launcher for a shortcut pick, with REQUEST_PICK_SHORTCUT as the request
            // code and the directCall string resource passed along.
            owner.launcher.pickShortcut(Launcher.REQUEST_PICK_SHORTCUT, R.string.directCall);
            break;
        case 5:
            LauncherApplication
                    .getGaTracker()
                    .send(MapBuilder.createEvent("ui_enent", "click",
                            "open_sharescreen", Long.valueOf(18L)).build());

            // Screen sharing needs mounted external storage. If storage is not mounted, a short
            // no_sdcard toast is shown and nothing is shared.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                AppListUtils.shareScreen(owner.launcher, owner.launcher.getWindow());
            } else {
                Toast.makeText(owner.launcher, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

}
