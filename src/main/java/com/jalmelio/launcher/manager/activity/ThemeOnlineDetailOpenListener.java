package com.jalmelio.launcher.manager.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.cm.launcher.R;
import com.cm.launcher.util.AppListUtils;
import com.jalmelio.launcher.manager.util.ThemeHelper;

/**
 * Shows the home screen (with the applied theme) when storage is ready. Otherwise it only shows a toast.
 */
final class ThemeOnlineDetailOpenListener implements OnClickListener
{

    final Theme_OnlineDetail activity;

	ThemeOnlineDetailOpenListener(Theme_OnlineDetail activity)
	{

		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
        if(ThemeHelper.isStorageReady(activity)){
        	AppListUtils.refresh(activity);
        }else{
        	Toast.makeText(activity, activity.getString(R.string.t_open_fail), Toast.LENGTH_SHORT).show();;
        }
	}
}
