/*
 * Turns a digest page's JSON into a T_DigPageListPageInfo. Banners go through the inherited
 * parseBanners, and each section gets its title, data URL and, when present, its themes through
 * parseThemes. The finished section list is handed to DefaultWallpaperSource just before the
 * result is returned.
 */
package com.jalmelio.launcher.manager.parser;

import com.jalmelio.launcher.manager.beans.SeeAllInfo;
import com.jalmelio.launcher.manager.beans.T_DigPageListPageInfo;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;
import com.jalmelio.launcher.manager.callback.ListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the digest page: {"banners": [banner], "sections": [{"title", "dataUrl", "items"}]}.
 * The sections are also kept as the categories DigDialog offers.
 */
public class DigestParser extends ThemeListParser {

	@Override
	public ListResult parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		T_DigPageListPageInfo info = new T_DigPageListPageInfo();
		info.getBanners().addAll(parseBanners(json.optJSONArray("banners")));
		// getJSONArray throws a JSONException when "sections" is missing, while a missing
		// "banners" array only gives an empty banner list.
		JSONArray array = json.getJSONArray("sections");
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			SeeAllInfo section = new SeeAllInfo();
			section.title = o.optString("title");
			section.dataUrl = o.optString("dataUrl");
			// A section without an "items" array is still added, with its items left unassigned.
			if (o.optJSONArray("items") != null)
				section.items = parseThemes(o.getJSONArray("items"));
			info.getSections().add(section);
		}
		// This runs only after every section has parsed, so a JSONException above leaves
		// DefaultWallpaperSource unchanged.
		DefaultWallpaperSource.getInstance().setThemeList(info.getSections());
		return info;
	}
}
