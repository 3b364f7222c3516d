/*
 * Click handler for the theme entry. It records in AppPrefs that the entry was clicked, then opens
 * either the locker app or OpenTheme.
 */
package com.cm.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.util.AppPrefs;

// 打开主题的点击事件
final class ThemeClickListener implements View.OnClickListener {

    final Launcher launcher;

    ThemeClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        // The flag is written before either launch, so it is set on both paths; the else branch
        // writes it a second time.
        AppPrefs.setThemeEntryClicked(launcher, Boolean.valueOf(true));
        // If the locker package is installed and launchable, its own launch intent opens.
        // Otherwise OpenTheme starts with from set to 2.
        if (LauncherUtils.isPackageInstalled(launcher,
                LauncherUtils.vlockerPackage) && launcher.getPackageManager()
                .getLaunchIntentForPackage(LauncherUtils.vlockerPackage) != null) {
            Intent intent = launcher.getPackageManager()
                    .getLaunchIntentForPackage(LauncherUtils.vlockerPackage);
            launcher.startActivity(intent);
            return;
        } else {
            Intent intent = new Intent(launcher, OpenTheme.class);
            Bundle bundle = new Bundle();
            // from is 2 here, while the drawer menu's theme item passes 3 to the same activity.
            bundle.putInt("from", 2);
            intent.putExtras(bundle);
            launcher.startActivity(intent);
            AppPrefs.setThemeEntryClicked(launcher, Boolean.valueOf(true));
        }
    }

}
