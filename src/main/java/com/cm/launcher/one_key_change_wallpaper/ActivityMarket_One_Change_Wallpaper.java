/*
 * Changes the home-screen wallpaper to the next entry of a wallpaper list each time it is launched
 * with no action, keeping its place in shared preferences. When the list has at most one entry, or
 * the counter passes its end, MarketCheckRunnable may show a dialog offering the wallpaper store.
 * The activity then finishes from a dialog button, from regaining focus, or after setting the
 * wallpaper. When launched for ACTION_CREATE_SHORTCUT, it instead returns a shortcut that opens
 * itself.
 */
package com.cm.launcher.one_key_change_wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.cm.launcher.R;
import com.cm.launcher.bean.WallpaperInfoBean;
import com.cm.launcher.util.AppListUtils;

import java.util.ArrayList;

public class ActivityMarket_One_Change_Wallpaper extends Activity {

  /**
   * MarketCheckRunnable sets this before its check. While it is true, regaining window focus
   * finishes the activity one second later.
   */
  boolean waitingForReturn;
  
  private void promptMarketInstall() {
	  this.runOnUiThread(new MarketCheckRunnable(this));
  }


  final void finishAfterDelay(long delay) {
	  (new Handler()).postDelayed(new FinishRunnable(this), delay);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent.getAction() == null) {
    	
      if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    	  this.runOnUiThread(new ToastRunnable(this, R.string.no_sdcard));
    	  finishAfterDelay(500);
      } else {
    	  waitingForReturn = false;
    	  ArrayList<WallpaperInfoBean> list = AppListUtils.getWallpaperList();
    	  if (list == null || list.size() <= 1) {
    		  promptMarketInstall();
    	  } else {
    		  if (list.size() <= 0) {
    			  
    		  } else {
    			  // "changedNum" counts through the wallpaper list, one step per launch
    			  SharedPreferences sp = getSharedPreferences("jalmelio_wallpaper", MODE_PRIVATE);
    			  int changeNum = sp.getInt("changedNum", 0);
    			  changeNum++;
    			  if (changeNum < 0) {
    				  
    			  } else {
    				  // With 3 wallpapers and a stored 3, the counter becomes 4, is reset to 0,
    				  // and the store prompt runs. The next launch stores 1 and uses index 0, so
    				  // every fourth launch prompts instead of changing the wallpaper.
    				  if (changeNum > list.size()) {
    					  changeNum = 0;
    					  sp.edit().putInt("changedNum", changeNum).commit();
    					  promptMarketInstall();
    				  } else {
    					  DisplayMetrics dm = getResources().getDisplayMetrics();
    			          int wleng = dm.widthPixels;
    			          int hleng = dm.heightPixels;
    			          long delTime = 3000;
    			          // Sets the wallpaper 1 s later when the screen is under 1280 px high or
    			          // 700 px wide, and 3 s later otherwise; the wait is on the main looper, so
    			          // onCreate returns at once.
    			          if (hleng < 1280 || wleng < 700) {
    			        	  delTime = 1000;
    			          }
    			          sp.edit().putInt("changedNum", changeNum).commit();
    			          // The counter is 1-based, so a counter of 1 picks the first wallpaper.
    			          final String path = list.get(changeNum-1).getPath();
    			          new Handler().postDelayed(() -> {
    			        	  AppListUtils.setWallpaper(this, path);
    			        	  finishAfterDelay(500);
    			          }, delTime);
    				  }
    			  }
    		  }
    	  }
      }
      // This path does not call finish here. The activity ends through finishAfterDelay, a dialog
      // button or onWindowFocusChanged.
      return;
    } else if (intent.getAction().equals(Intent.ACTION_CREATE_SHORTCUT)) {
    	Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
        		getResources().getString(R.string.shortcut_change_wallpaper));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.pic_change_wallpaper);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // The target intent has no action, so launching the shortcut takes the wallpaper-changing
        // branch above.
        Intent resultIntent = new Intent(this,
        		ActivityMarket_One_Change_Wallpaper.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, resultIntent);
        setResult(RESULT_OK, shortcutIntent);
    } else {
    	setResult(RESULT_CANCELED);
    }
    finish();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if ((waitingForReturn) && (hasFocus)) {
      waitingForReturn = false;
      finishAfterDelay(1000);
    }
  }
}
