/*
 * Supplies exactly two full-size image views to a Gallery on LocalFullScreen, one for each default
 * wallpaper. Each view first shows a loading drawable. If DefaultWallpaperSource holds the
 * matching drawable, that drawable is shown. Otherwise the adapter's own ImageLoader loads the
 * image asynchronously from the screen's first or second wallpaper path with "/_1" appended.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cm.launcher.R;
import com.jalmelio.Imageloader.ImageCacheParams;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.Imageloader.RecyclingImageView;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;

public final class GalleryImageAdapter extends BaseAdapter {
	final LocalFullScreen screen;
    private Context context;
    private ImageLoader imageLoader;
    public GalleryImageAdapter(LocalFullScreen screen, Context context){
    	this.screen = screen;
        this.context = context;
        // The cache parameters are set before addImageCache, so the loader's cache is created with
        // the 0.125 memory setting. One loader serves both positions.
        ImageCacheParams  displayOptions = new ImageCacheParams();
		displayOptions.setMemCacheSizePercent(0.125f);
		this.imageLoader = new ImageLoader(this.context);
		this.imageLoader.addImageCache(displayOptions);
     }
	@Override
	public int getCount() {
		// The count is fixed at 2 whatever the screen holds; getView fills only positions 0 and 1.
		return 2;		
	}
	@Override
	public Object getItem(int position) {
		// Both the item and its id are simply the position.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
   	    RecyclingImageView imageView;
		// A recycled view is reused, and the cast assumes every convertView came from this
		// adapter.
		if (convertView == null) {
			imageView = new RecyclingImageView(context);
		} else {
			imageView = (RecyclingImageView) convertView;
		}
		// Layout, scaling and background are applied on every call, to new and recycled views
		// alike.
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(screen.getResources().getColor(R.color.wallpaper_gallery_bg));
		// The loading image is set first, so it shows until a drawable or the loaded image
		// replaces it.
		imageView.setDefaultImage(R.drawable.wallpaper_loading, this.imageLoader);
		if(position == 0){
			// 显示本地资源图片
			Drawable localDrawable = (Drawable) DefaultWallpaperSource.getInstance().getFirst();
			if(localDrawable != null){
				imageView.setImageDrawable(localDrawable);
			}else{
				// String.valueOf turns a null path into "null", so the request becomes "null/_1"
				// instead of throwing.
				this.imageLoader.loadImage(String.valueOf(screen.firstWallpaperPath) + "/_1" , imageView ,0);				
			}
		}else if(position == 1){
			// 显示本地资源图片
			Drawable localDrawable = (Drawable) DefaultWallpaperSource.getInstance().getSecond();
			if(localDrawable != null){
				imageView.setImageDrawable(localDrawable);
			}else{
				this.imageLoader.loadImage(String.valueOf(screen.secondWallpaperPath) + "/_1" , imageView ,0);				
			}
		}           
		return imageView;
	}	
}
