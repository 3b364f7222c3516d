/*
 * Mutable record of one recommended app: public strings plus an icon resource id, with no
 * behavior.
 */
package com.cm.launcher;

/** One entry of R.xml.recommend_app. */
public class RecommendAppInfo {
	public String packageName;
	public int iconId;
	public String appName;
	public String notification;
	public String extraInfo;
	public String extraDetail;
	public String extraTag;
	public String url;
	public String md5;
}
