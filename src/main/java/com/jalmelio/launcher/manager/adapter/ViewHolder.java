package com.jalmelio.launcher.manager.adapter;

import com.jalmelio.Imageloader.RecyclingImageView;

/**
 * The views of one banner row of ImageAdapter.
 */
final class ViewHolder {
	final ImageAdapter adapter;
	RecyclingImageView image;

	ViewHolder(ImageAdapter adapter) {
		this.adapter = adapter;
	}
}
