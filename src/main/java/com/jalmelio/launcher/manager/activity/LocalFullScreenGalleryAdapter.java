/*
 * Supplies full-screen image views for a Gallery from the drawables list of a LocalFullScreen
 * screen. getCount reads that list's size, and getView reuses or creates a RecyclingImageView on
 * the screen and fills it with the drawable at the requested position.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cm.launcher.R;
import com.jalmelio.Imageloader.RecyclingImageView;

/**
 * Gallery adapter over screen.drawables. There is no constructor, so screen must be assigned before
 * the gallery uses it; the views are made on screen.
 */
public final class LocalFullScreenGalleryAdapter extends BaseAdapter
{
	LocalFullScreen screen;
	private Context context;

	@Override
	public final int getCount()
	{
		// A null list counts as empty, so the gallery asks for no views until the screen has
		// drawables.
		return screen.drawables != null ? screen.drawables.size() : 0;
	}

	@Override
	public final Object getItem(int position)
	{
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{

		RecyclingImageView recycleImageView ;

		if (convertView == null)
		{

			recycleImageView = new RecyclingImageView(screen);

		}
		else
		{

			// The cast holds only while every recycled view handed back came from this adapter,
			// which only ever returns RecyclingImageView.
			recycleImageView = (RecyclingImageView) convertView;
		}

		recycleImageView.setImageDrawable(screen.drawables
				.get(position));
		recycleImageView.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		recycleImageView.setAdjustViewBounds(true);
		// FIT_XY stretches each drawable to the full gallery cell without keeping its aspect
		// ratio.
		recycleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		recycleImageView.setBackgroundColor(screen.getResources()
				.getColor(R.color.t_color_transparent));

		return recycleImageView;
	}
}
