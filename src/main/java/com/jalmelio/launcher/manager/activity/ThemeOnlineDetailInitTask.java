/*
 * Initialises the online theme detail screen. It takes the theme from the first
 * DefaultWallpaperSource slot, reads the intent extras and sets up an image loader, then sends
 * analytics events. With no theme it shows a placeholder layout with a back button; with one it
 * records the download and builds the detail and wallpaper views. Afterwards the loading view is
 * hidden and the activity is registered with the session manager.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.Imageloader.ImageCacheParams;
import com.jalmelio.Imageloader.ImageLoader;
import com.cm.launcher.bean.ThemeItemInfo;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.util.SessionManager;

final class ThemeOnlineDetailInitTask implements Runnable
{

    final Theme_OnlineDetail activity;

	ThemeOnlineDetailInitTask(Theme_OnlineDetail activity)
	{

		this.activity = activity;
	}

	@Override
	public final void run()
	{
	    // If that slot holds something other than a ThemeItemInfo (a drawable the preview or
	    // wallpaper screen left there), or reading fails, there is no theme: the placeholder below.
	    try{
    	    activity.themeInfo = (ThemeItemInfo) DefaultWallpaperSource.getInstance().getFirst();

	    }catch (ClassCastException cce){
	    
	        activity.themeInfo = null;
	        
	    }catch (Exception e){
	        
	        activity.themeInfo = null;
	        
	    }
	    
	    // infoLoaded is set even when no theme was found, so it marks that the lookup ran, not
	    // that it succeeded.
	    activity.infoLoaded=true;
        activity.extras=activity.getIntent().getExtras();
        
        ImageCacheParams cacheParams = new ImageCacheParams();
        // The image loader's memory cache is given one eighth (0.125) as its size percentage, as
        // in the full-screen preview.
        cacheParams.setMemCacheSizePercent(0.125f);
		activity.imageWorker = new ImageLoader(activity);
		activity.imageWorker.addImageCache(cacheParams);
		        // Any exception from the analytics or layout steps is only printed, and the steps
		        // after this block still run.
		        try
		        {
		            LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "t_open_theme_sum", 52L).build());
		            
		            if(ThemeHelper.isNewUser(activity)){/*** NNewUser：用户进入详情页**/
		            	LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "NNewUser_IntoThemeDetails", 128L).build());
		            }
		           
		            // from and fromBanner are set before trackSource runs and are later read by
		            // the download click handler.
		            activity.from=activity.extras.getString("from");
		            activity.fromBanner=activity.extras.getString("frombanner");
		            /**统计来源**/
		            activity.trackSource();
		            
		            	activity.tagOther=activity.extras.getString("umengtongjitagother");
		                
		                // The placeholder layout only gets a title, a home label and a back button
		                // wired to the activity's shared click listener.
		                if (activity.themeInfo == null)
		                {
		                	activity.setContentView(R.layout.t_theme_detail_hummer);
		                    
		                    TextView titleText=(TextView) activity.findViewById(R.id.header_layout_title_t);
		                    titleText.setText(R.string.t_theme_detail);
		                    
		                    TextView homeText=(TextView)activity.findViewById(R.id.header_layout_left_text_button_t);
		                    Button backButton=(Button) activity.findViewById(R.id.header_layout_left_button_t);
		                    homeText.setText(R.string.t_homepage);
		                    backButton.setOnClickListener(activity.clickListener);
		                }
		                else
		                {
		                    // With a theme present, the download is recorded first, then the
		                    // wallpapers are prepared, and only then is the detail shown.
		                    activity.recordTopicDownload();
		                    activity.initWallpapers();
		                    activity.showDetail();
		                }
		            
		        }
		        catch (Exception ee)
		        {
		            ee.printStackTrace();
		        }
		        
		        
		        // The loading view is hidden whether the detail was built, the placeholder was
		        // shown or an exception was caught.
		        activity.loadingView.setVisibility(View.GONE);

		        ThemeHelper.onEvent(activity, "jalmelio", "theme_onlinedetail");
		        // The activity is registered with the session manager under the key
		        // "themeonlinedetail".
		        SessionManager.getInstance().addActivity("themeonlinedetail",activity);
	}   

}
