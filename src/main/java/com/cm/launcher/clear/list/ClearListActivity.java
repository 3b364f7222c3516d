/*
 * Activity showing a grid of apps with checkboxes, whose checked set is saved through AppPrefs
 * when the clear button is pressed. On first run it marks as selected the apps whose component
 * names contain an entry of LauncherPreferences.defaultAppPackages. It then builds the
 * AppSelectAdapter, registers ClearListReceiver, and wires the grid and buttons to the listener
 * classes, which share state through its package-private fields.
 */
package com.cm.launcher.clear.list;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm.launcher.LauncherModel;
import com.cm.launcher.ItemInfo;
import com.cm.launcher.AppEntry;
import com.cm.launcher.LauncherPreferences;
import com.cm.launcher.AppInfo;
import com.cm.launcher.R;
import com.cm.launcher.adapter.AppSelectAdapter;
import com.cm.launcher.util.AppPrefs;

import java.util.ArrayList;

public class ClearListActivity extends Activity {
    /**
     * Preferences file "data": holds the first-run "BOOLEAN" flag used here and the "clear" flag
     * read by the clear and exit listeners.
     */
    SharedPreferences prefs;
    /**
     * Shared with ClearTask and ItemClickListener, which read its apps list and its per-position
     * check states.
     */
    AppSelectAdapter adapter;

    TextView countText;// 显示已选过的文字
    /**
     * Scratch slot that ClearTask overwrites with each entry it visits.
     */
    AppEntry appEntry = null;

    GridView gridView = null;
    ProgressBar progressBar = null;

    private ClearListReceiver receiver = null;

    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
            this
    );

    final void selectDefaultApps() {
        // Iterates a clone of the shared all-apps list rather than the live list.
        ArrayList<ItemInfo> items = (ArrayList<ItemInfo>) LauncherModel.allAppsList.data
                .clone();
        SharedPreferences preferences = getSharedPreferences("ISFIRST",
                Context.MODE_PRIVATE);
        // Writes "BOOLEAN" false into a separate "ISFIRST" file, distinct from the "data" flag
        // checked in onCreate.
        preferences.edit().putBoolean("BOOLEAN", false).commit();
        for (ItemInfo itemInfo : items) {
            if (itemInfo instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) itemInfo;
                String compName = appInfo.componentName.flattenToString();
                for (int i = 0; i < LauncherPreferences.defaultAppPackages.length; i++) {
                    // Substring test on the flattened name, e.g. an entry "a.b" matches
                    // "a.b/a.b.Main"; several matching entries just set the same selection again.
                    if (compName
                            .contains(LauncherPreferences.defaultAppPackages[i])) {
                        AppPrefs.setAppSelected(ClearListActivity.this, compName, true);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "BOOLEAN" in "data" defaults to true and is committed false before selectDefaultApps runs.
        // Default selections are therefore applied once, not on every launch.
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean firstRun = prefs.getBoolean("BOOLEAN", true);
        if (firstRun) {
            prefs.edit().putBoolean("BOOLEAN", false).commit();
            selectDefaultApps();
        }
        // Built after any first-run selections are written; loadApps runs before getCheckedCount
        // is used for the label.
        adapter = new AppSelectAdapter(ClearListActivity.this, "clearname");
        adapter.loadApps();


        receiver = new ClearListReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MY_BROADCAST");
        // Registered as not exported to other apps, and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.fragmentone, null);
        setContentView(view);
        countText = (TextView) view.findViewById(R.id.mask_text);
        // Label format "<text> ( n ) " is the same one ItemClickListener rebuilds, e.g. 3 checked
        // apps give "... ( 3 ) ".
        countText.setText(getString(R.string.uninstallclear) + " ( "
                + adapter.getCheckedCount()
                + " ) ");
        gridView = (GridView) view.findViewById(R.id.mask_gridview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        Button exit_button = (Button) view.findViewById(R.id.exit_button);
        Button clear_button = (Button) view.findViewById(R.id.clear_button);
        clear_button.setText(getString(R.string.lanunher_setting_hide_apps));
        exit_button.setOnClickListener(new ExitClickListener(this));
        clear_button.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
