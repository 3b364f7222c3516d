/*
 * Builds the digest list from the page's sections: each row is a ThemeSection whose inner grid
 * draws through the one image loader made here, so all rows share its cache.
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalmelio.Imageloader.ImageCacheParams;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.launcher.manager.beans.SeeAllInfo;
import com.jalmelio.launcher.manager.beans.T_DigPageListPageInfo;

import java.util.List;

/**
 * The digest list: one ThemeSection per section of the page, all sharing one image loader.
 */
public class DigestAdapter extends BaseAdapter {
	private final Context context;
	private final List sections;
	public ImageLoader imageLoader;

	public DigestAdapter(T_DigPageListPageInfo pageInfo, Context context) {
		this.context = context;
		this.sections = pageInfo.getSections();
		// The cache parameters are set only here; the grids of ThemeSection reuse this loader and
		// add no cache of their own.
		ImageCacheParams params = new ImageCacheParams();
		params.setMemCacheSizePercent(0.125f);
		imageLoader = new ImageLoader(context);
		imageLoader.addImageCache(params);
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ThemeSection stores itself as its view's tag, so a recycled row hands back its section
		// and only bind runs again.
		ThemeSection section = convertView != null ? (ThemeSection) convertView.getTag() : new ThemeSection(context, imageLoader);
		section.bind((SeeAllInfo) sections.get(position));
		return section.view;
	}
}
