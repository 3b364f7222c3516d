/*
 * Holds the image view of one ImageAdapter row; its constructor keeps nothing.
 */
package com.jalmelio.launcher.manager.adapter;

import com.jalmelio.Imageloader.RecyclingImageView;

/**
 * The views of one banner row of ImageAdapter.
 */
final class ViewHolder {
	RecyclingImageView image;

	ViewHolder(ImageAdapter adapter) {
	}
}
