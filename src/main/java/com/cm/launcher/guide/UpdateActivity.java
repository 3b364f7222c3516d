/*
 * Shows a full-screen page with a title, an image, a list of five update points from string
 * resources, and a back button. The title and image heights scale with the screen width, and the
 * list takes the height that is left. The items, padding and density fields are package-visible
 * because UpdateListAdapter reads them to fill and pad each row.
 */
package com.cm.launcher.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.launcher.R;
import com.cm.launcher.main.ui.LauncherUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateActivity extends Activity {
	private TextView			titleView;
	private ImageView			imageView;
	private ListView			listView;
	private Button				backButton;
	private int					screenWidth;
	private int					screenHeight;
	private int					titleHeight;
	private int					imageHeight;
	float						density;
	int 						padding;
	List 						items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_main_update);
		density = this.getResources().getDisplayMetrics().density;
		screenWidth = LauncherUtils.getScreenWidth(this);
		screenHeight = LauncherUtils.getScreenHeight(this);
		
		// Both heights keep a fixed ratio to the content width, which is the screen width less 20
		// dp. For example, width 720 at density 2 gives 680, a title height of 136 and an image
		// height of 151.
		titleHeight =  (int)((screenWidth-density*20)*210/1045);
		imageHeight =  (int)((screenWidth-density*20)*233/1045);
		// Five percent of the screen width, so 36 px at width 720; the adapter also uses it as row
		// padding.
		padding = (int) (screenWidth * 0.05);
		
		titleView = (TextView) findViewById(R.id.main_update_title);
		imageView = (ImageView) findViewById(R.id.main_update_image);
		backButton = (Button) findViewById(R.id.main_update_back_button);
		
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int)(screenWidth-density*20),titleHeight);
		titleView.setLayoutParams(titleParams);
		titleView.setPadding( 
				(int)(padding+10*density), 0,
				0, 0);	
		
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int)(screenWidth-density*20),imageHeight);
		imageView.setLayoutParams(imageParams);
		
		backButton.setOnClickListener(new UpdateBackClickListener(this));
		
		// Must be filled before the adapter is set, because getCount reads its size.
		this.items = new ArrayList();
		items.add(getResources().getString(R.string.update_point_1));
		items.add(getResources().getString(R.string.update_point_2));
		items.add(getResources().getString(R.string.update_point_3));
		items.add(getResources().getString(R.string.update_point_4));
		items.add(getResources().getString(R.string.update_point_5));
		
		listView = (ListView)this.findViewById(R.id.main_update_listview);
		// Subtracts 160 dp plus the title and image heights; with the example above and height
		// 1280, the list gets 1280 − 320 − 136 − 151 = 673 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (screenHeight - 160*density - titleHeight - imageHeight));
		listView.setLayoutParams(params);
		listView.setItemsCanFocus(false);
		listView.setAdapter(new UpdateListAdapter(this, this));
	}

}
