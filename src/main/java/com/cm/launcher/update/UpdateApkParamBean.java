/*
 * Parcelable carrier for one update. Server fields (version code, notification text, md5, url,
 * update type, third-market flag) are filled by CheckUpdateThread; install fields (package label,
 * APK path, app name, description, icon, progress, silent) are filled just before the bean is
 * broadcast with the update action. UpdateManager holds one instance that its handler and
 * listeners share and mutate. The update type is 0 for none and 1 to 3 for the constants below;
 * the parcel constructor and writeToParcel must keep the same field order.
 */
package com.cm.launcher.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.beans.BaseBean;

public class UpdateApkParamBean extends BaseBean implements Parcelable {

    public final static Parcelable.Creator CREATOR = new UpdateApkParamBeanCreator();

    private int versionCode;

    private String notification;

    private String md5;

    private String url;

    /**
     * 0 until parseUpdateType sets one of the constants below.
     */
    private int updateType = 0;

    /**
     * Set from the manager's mode in UpdateManager's constructor and carried only through the
     * parcel.
     */
    private int fromTag;

    /**
     * True only when UpdateHandler starts an automatic update while the manager is not in a silent
     * check; dialog clicks set false.
     */
    private boolean silent;

    private String extraField;

    private String packageName;

    private String apkPath;

    private int icon;

    private String description;

    private String appName;

    private int progress;

    private String extraInfo;

    private String extraDetail;

    private String extraTag;

    /**
     * Stays false unless the server sends third as true or a parcel says so.
     */
    private boolean thirdMarket = false;

    /**
     * Ordered by strength: CheckUpdateThread treats any type above UPDATE_TYPE_UPDATE as forced
     * and offers it in every mode.
     */
    public final static int UPDATE_TYPE_UPDATE = 1;

    public final static int UPDATE_TYPE_FORCE1 = 2;

    /**
     * FORCE2 also clears the send flag and lets checkDaily check outside its afternoon-or-Wi-Fi
     * window.
     */
    public final static int UPDATE_TYPE_FORCE2 = 3;

    public UpdateApkParamBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    public UpdateApkParamBean(Parcel source) {
        versionCode = source.readInt();
        notification = source.readString();
        md5 = source.readString();
        url = source.readString();
        fromTag = source.readInt();
        extraField = source.readString();
        updateType = source.readInt();
        packageName = source.readString();
        apkPath = source.readString();
        icon = source.readInt();
        description = source.readString();
        appName = source.readString();
        progress = source.readInt();

        extraInfo = source.readString();
        extraDetail = source.readString();
        extraTag = source.readString();
        // If either read throws, the exception is logged and the flags not yet read stay false.
        try {
            silent = (source.readByte() == 0) ? false : true;
            thirdMarket = (source.readByte() == 0) ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final void setNotification(String notification) {
        this.notification = notification;
    }

    public final void setThirdMarket(boolean thirdMarket) {
        this.thirdMarket = thirdMarket;
    }

    public final String getNotification() {
        return this.notification;
    }

    public final void setFromTag(int fromTag) {
        this.fromTag = fromTag;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final void setSilent(boolean silent) {
        this.silent = silent;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final void resetUpdateType(int updateType) {
        this.updateType = 0;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Maps the server string to a constant: manual to 1, force to 2, force2 to 3. Any other string
     * leaves the current type untouched, and the result is the type after the call, e.g. optional
     * on a fresh bean returns 0; a null type throws NullPointerException.
     */
    public final int parseUpdateType(String type) {
        if (type.equals("manual")) {
            updateType = UPDATE_TYPE_UPDATE;
        } else if (type.equals("force")) {
            updateType = UPDATE_TYPE_FORCE1;
        } else if (type.equals("force2")) {
            updateType = UPDATE_TYPE_FORCE2;
        }

        return updateType;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setIcon(int icon) {
        this.icon = R.drawable.icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getUpdateType() {
        return updateType;
    }

    public final void setProgress(int progress) {
        this.progress = 100;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public final boolean isThirdMarket() {
        return thirdMarket;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getApkPath() {
        return apkPath;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final int getIcon() {
        return icon;
    }

    public final void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    public final String getDescription() {
        return description;
    }

    public final void setExtraDetail(String detail) {
        this.extraDetail = detail;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setExtraTag(String tag) {
        this.extraTag = tag;
    }

    public final boolean isSilent() {
        return this.silent;
    }

    public final int getProgress() {
        return progress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here defines the parcel layout read by the Parcel constructor; booleans are
        // written as one byte each, 1 for true.
        dest.writeInt(versionCode);
        dest.writeString(notification);
        dest.writeString(md5);
        dest.writeString(url);
        dest.writeInt(fromTag);
        dest.writeString(extraField);
        dest.writeInt(updateType);
        dest.writeString(packageName);
        dest.writeString(apkPath);
        dest.writeInt(icon);
        dest.writeString(description);
        dest.writeString(appName);
        dest.writeInt(progress);
        dest.writeString(extraInfo);
        dest.writeString(extraDetail);
        dest.writeString(extraTag);
        dest.writeByte((byte) (silent ? 1 : 0));
        dest.writeByte((byte) (thirdMarket ? 1 : 0));
    }

}
