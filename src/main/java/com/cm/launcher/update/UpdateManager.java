/*
 * Coordinates update checks. checkDaily, a static entry point, sends a report and analytics events
 * once per new weekday, then throttles network checks to roughly every 2.5 hours and runs them
 * through a mode 1 instance. Each instance owns one UpdateApkParamBean shared with
 * CheckUpdateThread, UpdateHandler and the dialog listeners; checkUpdate or startSilentCheck start
 * the thread, whose result message reaches the handler, which may call showUpdateDialog. mode and
 * isChecking steer which results are announced and whether an update is broadcast silently.
 */
package com.cm.launcher.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.NetStatus;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.util.DebugLog;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

public final class UpdateManager {

    /**
     * Statics copied from the last parsed response; latestUpdateType outlives instances so
     * checkDaily can relax its rules for FORCE2.
     */
    public static int latestUpdateType = 0;
    public static String latestMd5 = "";
    /**
     * Hour of day, as a fraction, before which checkDaily skips the network check; reset to 8 on a
     * new weekday and pushed 2.5 hours ahead after each due check.
     */
    private static float nextCheckHour = 8f;
    Context context;
    /**
     * 0 makes every check outcome produce a handler message; 1, the daily path, only reports
     * update types worth offering.
     */
    int mode = 1;
    /**
     * True only for startSilentCheck runs; checkUpdate resets it. It delays the thread slightly,
     * suppresses toasts and makes an automatic update non-silent.
     */
    boolean isChecking = false;
    UpdateDialog updateDialog;
    boolean autoUpdate = false;
    Handler handler = new UpdateHandler(this);
    Dialog listDialog = null;
    /**
     * Process-wide flags; firstRun makes the first checkDaily call on an already-seen weekday wait
     * 2.5 hours before checking.
     */
    private static boolean newDay = false;
    private static boolean firstRun = true;
    AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
    UpdateApkParamBean updateBean;

    public UpdateManager(Context paramContext, int mode) {
        this.context = paramContext;
        this.mode = mode;
        this.updateBean = new UpdateApkParamBean();
        this.updateBean.setFromTag(mode);
    }

    public static void checkDaily(Context context) {
        try {
            NetStatus localNetStatus = AppListUtils.getNetStatus(context.getApplicationContext());
            Calendar localCalendar = Calendar.getInstance();
            int week = localCalendar.get(Calendar.DAY_OF_WEEK);
            SharedPreferences updatePrefs = UpdatePrefs.getPrefs(context);

            // DAY_OF_WEEK is 1 to 7, so the default 8 makes the first call ever count as a new
            // day.
            if (week != updatePrefs.getInt("zhuomian", 8)) {
                SharedPreferences localSharedPreferences1 = context
                        .getSharedPreferences("sendmessage", Context.MODE_PRIVATE);
                if (localNetStatus == NetStatus.noNetStatus) {
                    localSharedPreferences1.edit().putBoolean("BOOLEAN", true)
                            .commit();
                } else {
                    Thread th = new ReportThread(context);
                    th.setPriority(3);
                    th.start();
                }
                if (!LauncherUtils.hasHomePackage(context)) {
                    LauncherApplication.getGaTracker()
                            .send(MapBuilder.createEvent("default", "autoget", "default_none_number",
                                    Long.valueOf(104L)).build());
                    // The broadcast is skipped on the very first recorded day, when zhuomian still
                    // holds its default 8.
                    if (updatePrefs.getInt("zhuomian", 8) != 8) {
                        Intent intent = new Intent();
                        intent.setAction("com.cm.default");
                        context.sendBroadcast(intent);
                    }
                } else {
                    LauncherApplication.getGaTracker()
                            .send(MapBuilder.createEvent("default", "autoget", "default_number",
                                    Long.valueOf(106L)).build());
                    if (LauncherUtils.isDefaultLauncher(context)) {
                        LauncherApplication.getGaTracker()
                                .send(MapBuilder.createEvent("default", "autoget", "default_is_CM",
                                        Long.valueOf(105L)).build());
                    }
                }
                SharedPreferences.Editor editor = updatePrefs.edit();
                editor.putInt("zhuomian", week);
                editor.commit();
                // A new weekday restarts the throttle at 8:00 plus up to an hour of random delay.
                nextCheckHour = 8.0F;
                newDay = true;
            } else {
                newDay = false;
            }
            Logger.log("nimei", "Leve_U come in");
            float curHour = localCalendar.get(Calendar.HOUR_OF_DAY);
            int curMinute = localCalendar.get(Calendar.MINUTE);
            // Only the first call in this process on an already-recorded day postpones the next
            // check 2.5 hours from now.
            if (firstRun && !newDay) {
                nextCheckHour = (float) (curHour + 2.5D);
                Logger.log("nimei", "Leve_U com11111e in");
            }
            firstRun = false;
            if ((localNetStatus != NetStatus.noNetStatus)) {
                Random r = new Random();
                // Due once current minutes reach nextCheckHour*60 plus a random 0 to 59. Example:
                // new day at 15:10, 910 is at least 480+r, so it runs and nextCheckHour becomes
                // 17.5; at 16:00, 960 is below 1050, so it skips.
                if (!(60.0F * curHour + curMinute < nextCheckHour * 60.0F + r.nextInt(60))) {
                    nextCheckHour = (float) (curHour + 2.5D);
                    Logger.log("nimei", new StringBuilder(String.valueOf(nextCheckHour))
                            .append("nextTime =(float) (curHour+2.5);").toString());
                    // Even when due, a check runs only for a pending FORCE2, from 14:00 on, or on
                    // Wi-Fi; at 9:30 on mobile data the window still advances but nothing is
                    // fetched.
                    if (latestUpdateType == UpdateApkParamBean.UPDATE_TYPE_FORCE2
                            || (!(curHour < 14.0F)) || localNetStatus == NetStatus.wifiNetStatus
                            ) {
                        Logger.log("nimei", "Leve_Update!=3&&curHour<14");
                        // Also at most once per weekday unless the last check cleared send: a
                        // changed week value resets send to 0 first.
                        if (week != updatePrefs.getInt("week", 8) || updatePrefs.getInt("send", 0) == 0) {
                            if (week != updatePrefs.getInt("week", 8)) {
                                SharedPreferences.Editor editor = updatePrefs
                                        .edit();
                                editor.putInt("send", 0);
                                editor.putInt("week", week);
                                editor.commit();
                            }
                            (new UpdateManager(context, 1)).checkUpdate(1);
                        }
                    }
            }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hands the APK file to the system installer through an ACTION_VIEW intent; NEW_TASK is set
     * because the context may not be an Activity.
     */
    public static void installApk(Context context, File file) {
        Uri localUri = Uri.fromFile(file);
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setDataAndType(localUri,
                "application/vnd.android.package-archive");
        context.startActivity(localIntent);
    }

    public final void showUpdateDialog() {

        DebugLog.log("test", "showUpdateDialog========11111");
        try {
            // Any previous dialog is dismissed and dropped so only one update dialog exists.
            if (this.updateDialog != null) {
                if (this.updateDialog.isShowing()) {
                    this.updateDialog.dismiss();
                }
                this.updateDialog = null;
            }

            this.updateDialog = new UpdateDialog(this.context,
                    R.style.AlphaThemeDialog);
            this.updateDialog.setLayout(R.layout.dialog_update);
            this.updateDialog.titleView.setText(R.string.update_title);
            this.updateDialog.summaryView.setText(this.updateBean
                    .getNotification());
            CheckBox checkBox = (CheckBox) this.updateDialog
                    .findViewById(R.id.auto_update);
            Button wifiBtn = (Button) this.updateDialog
                    .findViewById(R.id.update_now);
            updateDialog.setCancelable(true);
            NetStatus localNetStatus = AppListUtils.getNetStatus(this.context
                    .getApplicationContext());
            // The update-now button, which defers to Wi-Fi via UpdateNowClickListener, is made
            // visible only off Wi-Fi; on Wi-Fi it keeps its layout visibility.
            if (localNetStatus != NetStatus.wifiNetStatus) {
                wifiBtn.setVisibility(View.VISIBLE);
            }

            // Stored mode 1 checks the box and hides the tip, 0 unchecks it, any other value such
            // as 2 keeps the layout default; autoUpdate then starts from the box state.
            int localMode = UpdatePrefs.getMode(this.context);
            if (localMode == 1) {
                checkBox.setChecked(true);
                this.updateDialog.findViewById(R.id.auto_update_tip)
                        .setVisibility(View.GONE);
            } else if (localMode == 0) {
                checkBox.setChecked(false);
            }
            this.autoUpdate = checkBox.isChecked();
            checkBox.setOnCheckedChangeListener(new AutoUpdateCheckListener(
                    this));
            wifiBtn.setOnClickListener(new UpdateNowClickListener(this));
            this.updateDialog.cancelButton
                    .setOnClickListener(new LaterClickListener(this));
            this.updateDialog.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        } catch (Exception e) {
            if (this.updateDialog != null
                    && this.updateDialog.isShowing()) {
                this.updateDialog.dismiss();
            }
        }
    }

    /**
     * checkMode 0 toasts no-network and stops, or toasts checking; any other checkMode proceeds
     * without toasts, even offline.
     */
    public final void checkUpdate(int checkMode) {
        this.isChecking = false;
        NetStatus localNetStatus = AppListUtils.getNetStatus(this.context
                .getApplicationContext());
        Logger.log("nimei", localNetStatus
                + "。。。。。。。。。");
        if ((localNetStatus == NetStatus.noNetStatus)
                && (checkMode == 0)) {
            Toast.makeText(this.context,
                    this.context.getString(R.string.no_net),
                    2000).show();
        } else {
            if (checkMode == 0) {
                Toast.makeText(this.context,
                        this.context.getString(R.string.checking_update),
                        2000).show();
            }
            if ((checkMode == 0)
                    || localNetStatus == NetStatus.wifiNetStatus
                    || localNetStatus == NetStatus.threeGNetStatus
                    || localNetStatus == NetStatus.twoGNetStatus
                ) {
                Logger.log("nimei", "upgradeSoftware();");
            }

            startCheckThread();
        }
    }

    public final void startSilentCheck(boolean checking) {
        this.isChecking = true;
        startCheckThread();
    }

    private void startCheckThread() {
        Thread thread = new CheckUpdateThread(this);
        thread.setDaemon(true);
        thread.start();
    }

}
