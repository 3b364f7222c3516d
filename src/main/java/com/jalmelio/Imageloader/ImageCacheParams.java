/*
 * Holds the heap fraction that ImageLoader.addImageCache turns into its LRU cache's kilobyte
 * limit.
 */
package com.jalmelio.Imageloader;

/**
 * Settings of an image loader's memory cache: the share of the heap it may use.
 */
public class ImageCacheParams {
	/**
	 * The default of 0.125 means one eighth of the maximum heap.
	 */
	float memCacheSizePercent = 0.125f;

	public void setMemCacheSizePercent(float percent) {
		this.memCacheSizePercent = percent;
	}
}
