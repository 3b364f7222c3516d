/*
 * Shows a list dialog screen from the dig_dialog layout. The theme list is read from the shared
 * DefaultWallpaperSource into info before the adapter is built, and the close area, the item
 * clicks and the adapter all receive this activity.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.beans.ThemeList;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;

public class DigDialog extends Activity {

	private LinearLayout closeLayout;   
	private ListView listView;

	ThemeList info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dig_dialog);
		
		closeLayout=(LinearLayout)findViewById(R.id.x_layout);
		closeLayout.setOnClickListener(new DigDialogCloseListener(this));
		
		// The cast assumes getThemeList returns a ThemeList. info is package-visible, so the
		// helpers given this activity can read it once onCreate has reached this line.
		info = (ThemeList) DefaultWallpaperSource.getInstance().getThemeList();
		
		
		listView=(ListView)findViewById(R.id.dig_dialog_list);
		listView.setOnItemClickListener(new DigDialogItemClickListener(this));
		listView.setAdapter(new DigDialogAdapter(this));
		
		
		
	}

}
