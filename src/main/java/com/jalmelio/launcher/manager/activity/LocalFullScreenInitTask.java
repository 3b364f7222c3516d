/*
 * Builds the two-page full-screen preview inside a LocalFullScreen activity, filling its shared
 * fields from the launching intent's extras. It creates the image loader first, because both pages
 * are given it as their default-image worker. It inflates the two page layouts into activity.pages
 * and then attaches the pager adapter. The first page shows a drawable left in
 * DefaultWallpaperSource or is loaded by key. When FROM is 1 the activity's viewpage takes over;
 * otherwise the second page is filled the same way.
 */
package com.jalmelio.launcher.manager.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.cm.launcher.R;
import com.jalmelio.Imageloader.ImageCacheParams;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.Imageloader.RecyclingImageView;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;

final class LocalFullScreenInitTask implements Runnable
{

    final LocalFullScreen activity;

	LocalFullScreenInitTask(LocalFullScreen activity)
	{

		this.activity = activity;
	}

	@Override
	public final void run()
	{
        ImageCacheParams cacheParams = new ImageCacheParams();
        // The image loader's memory cache is given one eighth (0.125) as its size percentage.
        cacheParams.setMemCacheSizePercent(0.125f);
        activity.imageWorker = new ImageLoader(activity);
        activity.imageWorker.addImageCache(cacheParams);

        Bundle extras = activity.getIntent().getExtras();
        
        
        activity.imagePosition = extras.getInt("imageposition");

        activity.preview1 = extras.getString("preview1");
        activity.preview2 = extras.getString("preview2");

        ViewPager viewpager = (ViewPager) activity.findViewById(R.id.t_viewpager);

        // With only two pages, a limit of 2 keeps both pages alive while the user swipes between
        // them.
        viewpager.setOffscreenPageLimit(2);

        LayoutInflater inflater = LayoutInflater.from(activity);

        View layout1 = inflater.inflate(R.layout.t_theme_viewpage,
                null);
        View layout2 = inflater.inflate(R.layout.t_theme_viewpage2,
                null);

        activity.firstImage = (RecyclingImageView) layout1
                .findViewById(R.id.t_viewpaper1);
        activity.firstImage.setDefaultImage(R.drawable.t_skim_bg, activity.imageWorker);

        activity.secondImage = (RecyclingImageView) layout2
                .findViewById(R.id.t_viewpaper2);
        activity.secondImage.setDefaultImage(R.drawable.t_skim_bg, activity.imageWorker);

        // Both pages share one listener type, built around this task so it can reach the activity.
        activity.firstImage.setOnClickListener(new LocalFullScreenImageClickListener(this));
        activity.secondImage.setOnClickListener(new LocalFullScreenImageClickListener(this));

        activity.pages.add(layout1);
        activity.pages.add(layout2);

        // Both layouts are already in activity.pages when the adapter is created, so the pager
        // starts with both pages.
        viewpager.setAdapter(new LocalFullScreenPagerAdapter(activity));

        // The detail screen sends 0 to open on the first page and 1 to open on the second.
        viewpager.setCurrentItem(activity.imagePosition);

        // The detail screen stores the loaded preview drawable here before starting this screen,
        // or null when it had not loaded yet.
        Drawable firstDrawable = (Drawable) DefaultWallpaperSource.getInstance().getFirst();
        if (firstDrawable != null)
        {
        	activity.firstImage.setImageDrawable(firstDrawable);
        }
        else
        {
            // Without a handed-over drawable the image is fetched by key, e.g. preview1 "abc"
            // gives "abc_1"; a missing preview1 gives "null_1".
            activity.firstImage.loadImage(
                    String.valueOf(activity.preview1) + "_1", activity.imageWorker, 0);
        }

        activity.packageName = extras.getString("PN");
        activity.from = extras.getInt("FROM");

        // FROM 1 re-reads the preview names, adds the image file paths and a local position, then
        // hands control to viewpage instead of filling the second page here.
        if (activity.from == 1)
        {
            activity.preview1 = extras.getString("preview1");
            activity.preview2 = extras.getString("preview2");
            activity.imageFile1 = extras.getString("imagefile1");
            activity.imageFile2 = extras.getString("imagefile2");
            activity.localImagePosition = extras.getInt("imageposition");
            
            activity.viewpage();

        }
        else
        {
            // Otherwise the same position is applied again and the second page gets the stored
            // second drawable or is loaded by the preview2 key.
            viewpager.setCurrentItem(activity.imagePosition);
            Drawable secondDrawable = (Drawable) DefaultWallpaperSource.getInstance().getSecond();

            if (secondDrawable != null)
            {
            	activity.secondImage.setImageDrawable(secondDrawable);
            }
            else
            {
                activity.secondImage
                        .loadImage(
                                String.valueOf(activity.preview2) + "_1",
                                activity.imageWorker, 0);
            }

        }
		// The page listener is attached last, so the setCurrentItem calls above happen before it
		// is registered and do not reach it.
		viewpager.setOnPageChangeListener(new LocalFullScreenPageListener(this));

        
	}
}
