/*
 * Parses theme list pages into ThemePageData and holds the static parseThemes and parseBanners
 * helpers, which DigestParser reuses for its sections. Each theme object is passed whole to a
 * ThemeItemInfo constructor. A banner wraps an optional theme in a ThemeItem together with its
 * title.
 */
package com.jalmelio.launcher.manager.parser;

import com.cm.launcher.bean.ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.ThemeItem;
import com.jalmelio.launcher.manager.beans.ThemeList;
import com.jalmelio.launcher.manager.beans.ThemePageData;
import com.jalmelio.launcher.manager.callback.ListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a theme list page: {"status", "items": [theme], "nextPageUrl", "banners": [banner]}.
 */
public class ThemeListParser {

	public ListResult parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		ThemePageData data = new ThemePageData();
		// A page without "status" counts as 200.
		data.statusCode = json.optInt("status", 200);
		JSONArray array = json.optJSONArray("items");
		if (array != null)
			data.items = parseThemes(array);
		// isNull is true both for a missing key and for a JSON null, so either one leaves
		// nextPageUrl null instead of throwing.
		data.nextPageUrl = json.isNull("nextPageUrl") ? null : json.getString("nextPageUrl");
		// An empty string also means there is no further page: "" gives hasMore false, just as
		// null does.
		data.hasMore = data.nextPageUrl != null && data.nextPageUrl.length() > 0;
		data.bannerInfo = parseBanners(json.optJSONArray("banners"));
		return data;
	}

	static ThemeList parseThemes(JSONArray array) throws JSONException {
		ThemeList list = new ThemeList();
		for (int i = 0; i < array.length(); i++)
			list.add(new ThemeItemInfo(array.getJSONObject(i)));
		return list;
	}

	/** A banner is {"title": image URL, "theme": theme}. */
	static ThemeList parseBanners(JSONArray array) throws JSONException {
		ThemeList list = new ThemeList();
		// Checking for null in the loop condition turns an absent "banners" array into an empty
		// list.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			ThemeItem banner = new ThemeItem();
			banner.title = o.optString("title");
			if (o.optJSONObject("theme") != null)
				banner.info = new ThemeItemInfo(o.getJSONObject("theme"));
			list.add(banner);
		}
		return list;
	}
}
