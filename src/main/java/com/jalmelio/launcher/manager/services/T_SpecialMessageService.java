/*
 * A background service that shows a notification for new users at noon on the day after its first
 * creation, and that also listens for update broadcasts that start APK downloads. onCreate stores
 * the pid and the first date, prepares the notification and calls notifyNewUser. scheduleAlarm
 * restarts the service every 30 minutes, and each start repeats the check. The notification is
 * shown directly only on Wi-Fi during hour 12. Otherwise a connectivity receiver waits for a
 * network change between 12:00 and 21:59 on that date. Showing it also posts a stat report and
 * analytics events.
 */
package com.jalmelio.launcher.manager.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.AppPrefs;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通知拉新用户
 * 
 */
public class T_SpecialMessageService extends Service {
	/**
	 * Private preferences for this service: serverprocesspid, firstyymmdd, startcheckwifi and
	 * firstnotifi.
	 */
	private static final String PREFS_NAME = "jalmelio.launcher.manager.preferences";

	private UpdateState serviceHelper = null;
	private Intent notificationIntent = null;
	private PendingIntent notificationPendingIntent = null;
	private Notification notification = null;
	private NotificationManager notificationManager = null;
	private int retryDelay = 1000;
	private Boolean firstNotify = true;

	public T_SpecialMessageService() {
	}

	@Override
	public void onCreate() {
		DebugLog.log("jalmelio", "======notificationForNewUser onCreate===>>>>>>>>>>>>>>>");
		{

			// The current pid is written under serverprocesspid each time the service is created.
			int pid = android.os.Process.myPid();
			SharedPreferences.Editor editor = getSharedPreferences(
					PREFS_NAME, MODE_PRIVATE).edit();
			editor.putInt("serverprocesspid", pid);
			editor.commit();

		}
		// 明天12点00分0秒
		Calendar tomorrowNoon = Calendar.getInstance();
		// The time of day is set first and then one day is added. So whether the service is
		// created at 09:30 or 23:10 on day D, the result is 12:00 on day D+1.
		tomorrowNoon.set(Calendar.HOUR_OF_DAY, 12);
		tomorrowNoon.set(Calendar.SECOND, 0);
		tomorrowNoon.set(Calendar.MINUTE, 0);
		tomorrowNoon.set(Calendar.MILLISECOND, 0);
		tomorrowNoon.add(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		String tomorrow = sdf.format(tomorrowNoon.getTime());
		Logger.debug("jalmelio", "notificationForNewUser str = " + tomorrow);

		// Only when AppPrefs has no first date is tomorrow's date saved under firstyymmdd, so
		// later creations leave it unchanged.
		if (AppPrefs.getFirstYYMMDD(this) == null || AppPrefs.getFirstYYMMDD(this) == "") {
			SharedPreferences.Editor editor = getSharedPreferences(
					PREFS_NAME, MODE_PRIVATE).edit();
			editor.putString("firstyymmdd", tomorrow);
			editor.commit();

		}
		long tickTime = tomorrowNoon.getTimeInMillis() - now.getTime();

		// 初始化Notification内容 声音
		notification = new Notification();

		notification.icon = R.drawable.jalmelio_push;
		// A missing string leaves the ticker unset; showNotification reads the same string again.
		try {

			notification.tickerText = getString(R.string.news_title);
		} catch (IndexOutOfBoundsException e) {
		} catch (Resources.NotFoundException e) {
		}
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		// 设置声音
		notification.defaults = Notification.DEFAULT_SOUND;
		// 取得通知管理器
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 发送通知
		notifyNewUser();

		DebugLog.log("xx", "onCreate>>>>>>>>>>message>>>>>>>>");
		updateReceiver = new UpdateRequestReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(updateAction);
		registerReceiver(updateReceiver, filter, RECEIVER_NOT_EXPORTED);
		super.onCreate();
	}

	/**
	 * Acts only during hour 12 of the stored date. At 12:40 on that date on Wi-Fi, it shows the
	 * notification if startcheckwifi is still false. Otherwise it sets startcheckwifi and waits
	 * for a connectivity change, so after that every noon check goes through the receiver.
	 */
	private void notifyNewUser() {
		int hh = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		java.util.Date date = new java.util.Date();
		String datestr = format.format(date);
		Logger.debug("jalmelio", "notificationForNewUser datestr = " + datestr
				+ ", hour = " + hh);
		if (datestr.equals(AppPrefs.getFirstYYMMDD(this)) && hh == 12) {
			Logger.debug("jalmelio", "notificationForNewUser getFirstYYMMDD == 12 ");
			if (AppListUtils.isWifi(this)
					&& !getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
							.getBoolean("startcheckwifi", false)) {
				Logger.debug("jalmelio", "notificationForNewUser startNotification ");
				showNotification();
			} else {
				Logger.debug("jalmelio", "notificationForNewUser checknetiswifi ");
				SharedPreferences.Editor editor = getSharedPreferences(
						PREFS_NAME, MODE_PRIVATE).edit();
				editor.putBoolean("startcheckwifi", true);
				editor.commit();

				// The null check means repeated starts register only one listener.
				if (receiver == null) {
					receiver = new ConnectionChangeReceiver();
					IntentFilter intentFilter = new IntentFilter();
					intentFilter
							.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					registerReceiver(receiver, intentFilter);
				}
			}
		}

	}

	/**
	 * 监听网络变化事件
	 */
	ConnectionChangeReceiver receiver;
	private UpdateRequestReceiver updateReceiver;
	private final String updateAction = "com.cm.launcher.service.update";

	/**
	 * Handles CONNECTIVITY_ACTION. Outside the stored date or the 12:00–21:59 window it stops
	 * listening. Inside the window, once any network is available, it shows the notification and
	 * stops listening. For example, a change at 21:30 with a network shows it, while one at 22:05
	 * only unregisters.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context,
				Intent intent) {
			java.util.Calendar cal = java.util.Calendar.getInstance();
			int hourcheck = cal.get(java.util.Calendar.HOUR_OF_DAY);
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
					"yyyy-MM-dd");
			java.util.Date date = new java.util.Date();
			String datestr = format.format(date);
			if (!datestr.equals(AppPrefs.getFirstYYMMDD(context))
					|| hourcheck < 12 || hourcheck >= 22) {
				if (receiver != null) {
					context.unregisterReceiver(receiver);
				}
			}

			else {
				if (ThemeHelper.isNetworkAvailable(context)) {
					showNotification();

					if (receiver != null) {
						context.unregisterReceiver(receiver);
					}
				}

			}
		}
	}

	/**
	 * Sets a repeating wakeup alarm on elapsed time that starts the service 1 s from now and then
	 * every 30 minutes. Because the intent and request code are the same on every call, a later
	 * call replaces the earlier alarm.
	 */
	public static synchronized void scheduleAlarm(Context c) {
		DebugLog.log("jalmelio", "======notificationForNewUser===>>>>>>>>>>>>>>>");
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(c, T_SpecialMessageService.class);
		serviceIntent.setAction("com.jalmelio.special.themepush.MY_SERVICE");
		PendingIntent pendingIntent = PendingIntent.getService(c, 0,
		serviceIntent, PendingIntent.FLAG_IMMUTABLE);
		
		long firstTime = SystemClock.elapsedRealtime(); // 开机之后到现在的运行时间(包括睡眠时间)
		AlarmManager am = (AlarmManager) c.getSystemService(ALARM_SERVICE);

		// schedule the alarm manager
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime
				+ 1 * 1000, 30 * 60 * 1000, pendingIntent); // 每个半小时检测一次
	}

	/**
	 * 显示通知
	 */
	final void showNotification() {

		// Shows the notification only when AppPrefs allows it and information_remind in
		// launcher.preferences.almostnexus is on, which it is by default.
		if (AppPrefs.shouldNotify(this) && getSharedPreferences("launcher.preferences.almostnexus", 0)
				.getBoolean("information_remind", true)) {

			if (notificationIntent != null) {
				notificationIntent = null;
			}
			// The report runs on a low-priority thread so the caller does not wait on it.
			StatReportThread req = new StatReportThread(this);
			req.setPriority(Thread.NORM_PRIORITY - 2);
			req.start();

			DebugLog.debug("jalmelio",
					"notificationForNewUser startNotification = ");

			String tickerText = getResources().getString(R.string.news_title);
			String description = getResources().getString(
					R.string.jalmelio_push_description);

			notificationIntent = new Intent(this, ForeignMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("from", 1);
			notificationIntent.putExtras(bundle);
			notificationPendingIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			
			notification.setLatestEventInfo(this, tickerText, description,
					notificationPendingIntent);
			
			// The id is fixed at 1, so each call replaces the previous notification instead of
			// adding another.
			notificationManager.notify(1, notification);
			
			SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
			editor.putBoolean("firstnotifi", false);
			editor.commit();
            LauncherApplication.getGaTracker().send(
                    MapBuilder.createEvent("ui_enent", "open",
                            "push_number_sum", 98L).build());
            // Any exception here only skips the second analytics event; the notification has
            // already been posted.
            try {
                
                // 当前前台的桌面是否为本程序
                if (findForegroundHomeApp(this) != null) {
                    // The second event is sent only when the first running task whose top activity
                    // belongs to a launcher belongs to this package.
                    String homePackage = findForegroundHomeApp(this).packageName;
                    if (this.getPackageName().equals(homePackage)) {
                        LauncherApplication.getGaTracker().send(
                                MapBuilder.createEvent("ui_enent", "open",
                                        "push_number_UsingCM", 99L).build());
                    }
                }
              
            } catch (Exception e) {
            }
           
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Each unregister is wrapped because a receiver may never have been registered or may
		// already be removed, and either case throws.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Every alarm start reaches here, so the noon check repeats every 30 minutes while
	 * shouldNotify holds.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.debug("jalmelio", "notificationForNewUser onStart>>>>>>");
		// 每次启动检测是否弹出通知

		if (AppPrefs.shouldNotify(this)) {
			notifyNewUser();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(updateAction);
		// onCreate has registered it: kept to one registration, so an update broadcast starts one download
		unregisterReceiver(updateReceiver);
		registerReceiver(updateReceiver, filter, RECEIVER_NOT_EXPORTED);
		// The default implementation calls onStart, which runs the notification check.
		return super.onStartCommand(intent, flags, startId);
	}

	 /**
	  * Resolves every activity that answers ACTION_MAIN with CATEGORY_HOME, appends one entry per
	  * launcher to the given list and returns that same list.
	  */
	 private static List<HomeAppInfo> collectHomeApps(
		        Context context, List<HomeAppInfo> outHomeAppList) {
		      
		        Intent intent = new Intent(Intent.ACTION_MAIN, null);
		        intent.addCategory(Intent.CATEGORY_HOME);
		        final PackageManager packageManager = context.getPackageManager();

		        final List<ResolveInfo> list =
		            packageManager.queryIntentActivities(intent, 0);

		        for(ResolveInfo resolveInfo : list) {
		            HomeAppInfo info = new HomeAppInfo(resolveInfo, packageManager);
		            outHomeAppList.add(info);
		        }
		        return outHomeAppList;
		      }

	    /**
	     * Walks the running tasks from most recent and returns the launcher whose package owns the
	     * top activity of the first matching task, or null when none matches. The done flag ends
	     * the outer loop after the inner break.
	     */
	    private static HomeAppInfo findForegroundHomeApp(Context context) {
	        final ArrayList<HomeAppInfo> homeAppList = new ArrayList<HomeAppInfo>();
	       
	        collectHomeApps(context, homeAppList);
	        HomeAppInfo foregroundHome = null;
	        final PackageManager packageManager = context.getPackageManager();
	        final ActivityManager am =
	            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        final List<ActivityManager.RunningTaskInfo> runningTaskInfoList =
	            am.getRunningTasks(27);

	        boolean done = false;
	        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfoList) {
	            if (done) {
	                break;
	            }
	            
	            for (int i = 0; i < homeAppList.size(); i++) {
	                HomeAppInfo homeAppInfo = homeAppList.get(i);
	                if (homeAppInfo.packageName.equals(taskInfo.topActivity.getPackageName())) {
	                    foregroundHome = homeAppInfo;
	                    done = true;

	                    break;
	                }
	            }
	        }

	        return foregroundHome;
	    }
	    
}
