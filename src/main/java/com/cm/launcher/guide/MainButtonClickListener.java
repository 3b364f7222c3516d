/*
 * Handles the guide's action button: it records the guide as shown, acts on the gallery item last
 * selected in MainActivity, then closes the guide. Index 2 opens the market activity, index 0 only
 * logs an analytics event, and any other index applies the original theme. Each branch sends its
 * own analytics event label.
 */
package com.cm.launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.AppPrefs;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.market.activity.ActivityMarket_main;

final class MainButtonClickListener implements View.OnClickListener {

    MainButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        switch (v.getId()) {
        case (R.id.button1): {
            
            // Set first, so the flag is stored whichever branch runs.
            AppPrefs.setGuideShown(activity, true);	
            if(activity.selectedItem==2){
            	LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event",
            			"click", 
            			"guide_run_themeManager", 
            			Long.valueOf(101L)).build());
            	Intent intent = new Intent(activity,ActivityMarket_main.class);
	        	activity.startActivity(intent); 
        	}else if(activity.selectedItem==0){
        		LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event",
            			"click", 
            			"guide_apply_default_theme", 
            			Long.valueOf(102L)).build());
        	}else{
        		// Writes true under the key "BOOLEAN" in the private "nosense" preferences file
        		// before the theme is applied; commit() blocks until the write is saved.
        		activity.getSharedPreferences("nosense",Context.MODE_PRIVATE).edit().putBoolean("BOOLEAN", true).commit();
        		AppListUtils.applyOriginalTheme(activity);
        		LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event",
            			"click", 
            			"guide_apply_original_theme", 
            			Long.valueOf(103L)).build());
        	}
        	// All three branches reach this call, so the guide closes every time the button is
        	// handled.
        	activity.finish();
        }
            break;
        }
    }

    private final MainActivity activity;
}
