/*
 * Holds one theme entry, filled either from one JSON object of the theme list or from a Parcel,
 * and written back to a Parcel field by field. applied never comes from JSON; it is set only
 * through setApplied and carried through the parcel. packageName, type and applied are the only
 * fields that can change after construction.
 */
package com.cm.launcher.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One online theme as the theme list JSON gives it. The theme file is saved as
 * PathConfig.themeDir + name + id + ".mx".
 */
public class ThemeItemInfo implements Parcelable {
	public static final Parcelable.Creator<ThemeItemInfo> CREATOR = new ThemeItemInfoCreator();

	private String id;
	private String name;
	private String packageName;
	private String preview1;
	private String preview2;
	private String downloadUrl;
	private String wallpaper;
	private String type;
	public int code;
	private boolean applied;

	/**
	 * Empty instance: the strings stay null, code 0 and applied false until set.
	 */
	public ThemeItemInfo() {
	}

	/**
	 * optString gives "" and optInt gives 0 for a missing key instead of throwing, so no field is
	 * left null here. The download URL comes from the key "file", not "downloadUrl".
	 */
	public ThemeItemInfo(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		packageName = json.optString("packageName");
		preview1 = json.optString("preview1");
		preview2 = json.optString("preview2");
		downloadUrl = json.optString("file");
		wallpaper = json.optString("wallpaper");
		type = json.optString("type");
		code = json.optInt("code");
	}

	/**
	 * Must read in exactly the order writeToParcel writes: eight strings, then code as an int,
	 * then applied as one byte; a change to one side must be made to the other.
	 */
	ThemeItemInfo(Parcel in) {
		id = in.readString();
		name = in.readString();
		packageName = in.readString();
		preview1 = in.readString();
		preview2 = in.readString();
		downloadUrl = in.readString();
		wallpaper = in.readString();
		type = in.readString();
		code = in.readInt();
		// applied travels as a byte, 1 for true and 0 for false, and any nonzero byte reads as
		// true.
		applied = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(packageName);
		dest.writeString(preview1);
		dest.writeString(preview2);
		dest.writeString(downloadUrl);
		dest.writeString(wallpaper);
		dest.writeString(type);
		dest.writeInt(code);
		dest.writeByte((byte) (applied ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/** Preview image URL; the large form is this + "_1". */
	public String getPreview1() {
		return preview1;
	}

	public String getPreview2() {
		return preview2;
	}

	/** URL of the theme file (.mx). */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/** Wallpaper base URL: + "/360" preview, + "/down?inline=false" the file. */
	public String getWallpaper() {
		return wallpaper;
	}

	/** "wide" for a landscape wallpaper. */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isApplied() {
		return applied;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}
}
