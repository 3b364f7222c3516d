/*
 * Handles every click on the online theme detail screen, dispatching on the clicked view's id.
 * Sharing opens a plain-text chooser, and the download buttons check storage and then start or
 * resume a download. The preview images are handed to LocalFullScreen through the
 * DefaultWallpaperSource singleton, and the wallpaper button opens ThemeWallpaper with the theme's
 * details. Most branches also send analytics events. All state is read from and written to the
 * Theme_OnlineDetail fields it holds.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;
import com.jalmelio.launcher.manager.util.PathConfig;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.util.ThemeSettings;
import com.jalmelio.launcher.manager.model.download.DownloadManager;
import com.jalmelio.launcher.manager.model.download.T_DownloadUnit;
import com.jalmelio.launcher.manager.util.DebugLog;
import com.jalmelio.launcher.manager.util.ResourceManager;

final class ThemeOnlineDetailClickListener implements OnClickListener
{

	ThemeOnlineDetailClickListener(Theme_OnlineDetail activity)
	{

		this.activity = activity;
	}

   final Theme_OnlineDetail activity;

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.header_layout_left_button_t:

			activity.finish();
			break;
		// This button and t_share_show do the same thing: send one share event, then open a
		// chooser for a plain-text subject and message.
		case R.id.opendemo:
        	LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "t_share_theme", 58L).build());
        	
        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
        	shareIntent.putExtra(Intent.EXTRA_SUBJECT,activity.getResources().getString(R.string.menu_item_share_label));
        	shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.t_share_title_content));
        	shareIntent.setType("text/plain");
        	shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    		activity.startActivity(Intent.createChooser(shareIntent, null));
			break;
		
		case R.id.t_share_show:
			LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "t_share_theme", 58L).build());
			Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
			shareIntent2.putExtra(Intent.EXTRA_SUBJECT,activity.getResources().getString(R.string.menu_item_share_label));
			shareIntent2.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.t_share_title_content));
			shareIntent2.setType("text/plain");
			shareIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(Intent.createChooser(shareIntent2, null));
			break;
		// Both download buttons take the same path; only the banner position handling below
		// differs between them.
		case R.id.t_selectfileico:
		case R.id.t_selectfileico1:
		    // New users get extra events keyed on the source: "new", "dig" and "hot" each send
		    // their own, and any other source sends none.
		    if(ThemeHelper.isNewUser(activity)){/*** NNewUser：用户点击下载主题**/
	        	LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "NNewUser_downTheme", 112L).build());
	        	if("new".equals(activity.from)){
	        		LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "NNewUser_New_Down", 134L).build());
	        	}else if("dig".equals(activity.from)){
	        		LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "NNewUser_Fearured_Down", 135L).build());
	        	}else if("hot".equals(activity.from)){
	        		LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "NNewUser_Hot_Down", 136L).build());
	        	}
	        }
		    
	        if("new".equals(activity.from)){
	        	LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "Cnew_total_download_118", 147L).build());
	        }else if("dig".equals(activity.from)){
	        	LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "Cfeature_total_download_118", 148L).build());
	        }else if("hot".equals(activity.from)){
	        	LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "Chot_total_download_118", 149L).build());
	        }
	        
	        if(activity.fromBanner!=null&&activity.fromBanner.equals("frombanner")){
			// only the first download button reads the banner position again
			if(v.getId()==R.id.t_selectfileico){
				activity.bannerPosition=activity.extras.getInt("position");
			}
			// The banner position is sent as the event label text, so position 3 is sent as "3".
			LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "Cfeature_download_banner122", new StringBuilder(String.valueOf(activity.bannerPosition)).toString(), 160L).build());
			}
			
			LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "t_download_theme", 53L).build());
			/*** NNewUser：用户点击先下载选中图标**/
			LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "t_download_apply_theme", 66L).build());
			
		    // The download is recorded and all events above are sent before the storage checks, so
		    // a click that is then refused still counts.
		    ThemeHelper.recordDownload();
		    
            // Without mounted external storage, or when storage is not ready, a toast is shown and
            // the method returns before any directory, download unit or state update.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))
            {
                Toast.makeText(activity, activity.getString(R.string.t_no_sdcard), 2000).show();
                return;
            }
            else if (!ThemeHelper.isStorageReady(activity))
            {

                ThemeHelper.showToast(activity.getString(R.string.t_local_no_storage));
                return;
            }
            
            // The theme directory is created before any download unit can write into it.
            ResourceManager.makeDirs(PathConfig.themeDir);

            DownloadManager.getInstance();
            T_DownloadUnit downloadunit = null;
            
            // With no theme info nothing downloads, but the download state is still refreshed and
            // the switcher still shown below.
            if (activity.themeInfo != null)
            {
            	DebugLog.log("nimei","nimei============="+ThemeSettings.getUpdateTipState(activity));
            	// The update tip appears once: state 0 shows the toast and moves the state to 1,
            	// so later clicks skip it.
            	if(ThemeSettings.getUpdateTipState(activity)==0){
            		ThemeSettings.setUpdateTipState(activity, 1);
            		Toast.makeText(activity, activity.getString(R.string.t_theme_local_conver_update_lable_new), Toast.LENGTH_SHORT).show();
            	}
                String idString = activity.themeInfo
                        .getId();
                // A null or empty id skips the lookup, so a new unit is created and started for
                // it.
                if (idString == null || idString.length() == 0)
                {

                }
                else
                {
                    downloadunit = DownloadManager.getDownloadUnit(idString);
                }

            	// An existing unit for this id is resumed rather than a second one being started.
            	if (downloadunit == null)
                {

                    downloadunit = new T_DownloadUnit(
                            activity.themeInfo);
                    DownloadManager.addDownloadUnit(downloadunit);

                    downloadunit.start();
                }
                else
                {
                    downloadunit.resume();
                }
            }
			activity.updateDownloadState();
            
            // After a download click the switcher moves to its first child when one exists.
            if(activity.switcher!=null)
            Theme_OnlineDetail.showChild(activity.switcher, 0);
			break;
			
		case R.id.t_selectfileicotext1:
		case R.id.t_selectfileicotext2:

	        LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "t_online_local", 59L).build());
	        System.gc();
			
	        // Only the first of the two local buttons marks the local list as opened; both open
	        // the same Local screen.
	        if(v.getId()==R.id.t_selectfileicotext1){
	    	    activity.openedLocal = true;
	        }
			Intent localIntent = new Intent();

			localIntent.setClass(activity, Local.class);

			activity.startActivity(localIntent);

			break;
		
		// Both preview images are passed on through the singleton, with null for one not yet
		// loaded, so the full-screen screen falls back to loading it by preview key.
		case R.id.viewpaper1:
			System.gc();
            
            Drawable dr3=activity.previewImage1.getDrawable();
            Drawable dr4=activity.previewImage2.getDrawable();
            
            if(activity.previewImage1.isImageLoaded()){
                DefaultWallpaperSource.getInstance().setFirst(dr3);
            }else{
                DefaultWallpaperSource.getInstance().setFirst(null);
            }
            
            if(activity.previewImage2.isImageLoaded()){
                DefaultWallpaperSource.getInstance().setSecond(dr4);
            }else{
                DefaultWallpaperSource.getInstance().setSecond(null);
            }
            
            
            Intent previewIntent1 = new Intent();
            previewIntent1.setClass(activity, LocalFullScreen.class);
            
            Bundle firstPageExtras=new Bundle();
            firstPageExtras.putString("preview1", activity.themeInfo.getPreview1());
            firstPageExtras.putString("preview2", activity.themeInfo.getPreview2());
            // Position 0 opens the full-screen pager on the first image; the second preview below
            // sends 1.
            firstPageExtras.putInt("imageposition", 0);
            
            previewIntent1.putExtras(firstPageExtras);
            
            activity.startActivity(previewIntent1);

			break;

		// Same hand-over as the first preview, except that the pager opens on the second image.
		case R.id.viewpaper2:
			System.gc();
			
            Intent previewIntent2 = new Intent();
            
            Drawable dr1=activity.previewImage1.getDrawable();
            Drawable dr2=activity.previewImage2.getDrawable();
            
            if(activity.previewImage1.isImageLoaded()){
                DefaultWallpaperSource.getInstance().setFirst(dr1);
            }else{
                DefaultWallpaperSource.getInstance().setFirst(null);
            }
            
            if(activity.previewImage2.isImageLoaded()){
                DefaultWallpaperSource.getInstance().setSecond(dr2);
            }else{
                DefaultWallpaperSource.getInstance().setSecond(null);
            }
            
            previewIntent2.setClass(activity, LocalFullScreen.class);
            
            Bundle secondPageExtras=new Bundle();
            secondPageExtras.putString("preview1", activity.themeInfo.getPreview1());
            secondPageExtras.putString("preview2", activity.themeInfo.getPreview2());
            secondPageExtras.putInt("imageposition", 1);
            
            
            
            previewIntent2.putExtras(secondPageExtras);
            activity.startActivity(previewIntent2);
            
			break;
		case R.id.t_selectwallpaper:
	    	LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "theme_skim_click_wallpaper", 123L).build());
			
			// This branch checks only storage readiness, not whether external media is mounted.
			if(!ThemeHelper.isStorageReady(activity)){

				ThemeHelper.showToast(activity.getString(R.string.t_local_no_storage));
	        	return;
			}
			
			Intent wallpaperIntent = new Intent(activity,ThemeWallpaper.class);
			
			// The wallpaper drawable replaces the first slot of the singleton, the same slot the
			// preview screen reads its first image from.
			DefaultWallpaperSource.getInstance().setFirst(activity.wallpaperImage.getDrawable());
			
			activity.capturedWallpaper = activity.captureWallpaper();
			
			// The wallpaper screen is told "2" when this screen came from the detail page,
			// otherwise "3".
			if(activity.fromDetailPage == true){
				wallpaperIntent.putExtra("from", "2");
			}else{
				wallpaperIntent.putExtra("from", "3");
			}
			
			// The target file is the wallpaper directory plus the theme code, "@" and ".jpg", so
			// code 57 gives wallpaperDir + "57@.jpg".
			wallpaperIntent.putExtra("path", PathConfig.wallpaperDir
							+ String.valueOf(activity.themeInfo.code) + "@"
							+ ".jpg");
            wallpaperIntent.putExtra("name", activity.themeInfo.getName());
            wallpaperIntent.putExtra("id", activity.themeInfo.getId());
            wallpaperIntent.putExtra("type", activity.themeType);
            // Only the first wallpaper's url is passed, and none at all when the list is null or
            // empty.
            if(activity.wallpapers!=null&&activity.wallpapers.size()>0){
            	wallpaperIntent.putExtra("url", activity.wallpapers.get(0).getUrl());
            }
            
            activity.startActivity(wallpaperIntent);
			
    		break;
		case R.id.detail_reload_button:
		case R.id.detail_reload_text:
			activity.reload();
			break;
			}
		}
	}
