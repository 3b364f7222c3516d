/*
 * Backs the screen editor grid with one TextView per desktop page, showing a thumbnail and a page
 * number counted from 1. order is the shared state: exchange rearranges it while the user drags,
 * getView reads it to draw each place, and saveOrder writes the new places into the launcher
 * database. saveOrder should run once after the rearranging is done, because it compares each
 * item's stored screen with its page's current place.
 */
package com.cm.launcher.screen.editer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.launcher.LauncherSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop pages in the screen editor, one thumbnail each. order holds, for each place in the
 * grid, the number of the page shown there.
 */
public final class ScreensAdapter extends BaseAdapter {
	private final Context context;
	private final List<Bitmap> pages;
	/**
	 * Starts as 0, 1, 2, ..., so every page begins at its own place; each page number appears
	 * exactly once.
	 */
	public final ArrayList<Integer> order = new ArrayList<Integer>();

	/** pages: a thumbnail per desktop page, by page number (null shows the number only). */
	public ScreensAdapter(Context context, List<Bitmap> pages) {
		this.context = context;
		this.pages = pages;
		for (int i = 0; i < pages.size(); i++) {
			order.add(i);
		}
	}

	/** Moves the page at place from to place to; the pages between shift by one. */
	public void exchange(int from, int to) {
		// remove shifts the later places down before the insert. For example, order [0,1,2,3] with
		// exchange(0,2) becomes [1,2,0,3]: page 0 lands at place 2, and pages 1 and 2 move back
		// one.
		order.add(to, order.remove(from));
		notifyDataSetChanged();
	}

	/**
	 * Gives the desktop items (container -100) the screen of their page's new place. True when a
	 * row changed.
	 */
	public boolean saveOrder(Context context) {
		ContentResolver resolver = context.getContentResolver();
		ArrayList<long[]> rows = new ArrayList<long[]>();
		Cursor c = resolver.query(LauncherSettings.CONTENT_URI, new String[] { "_id", "screen" }, "container=?",
				new String[] { "-100" }, null);
		if (c == null) {
			return false;
		}
		try {
			// All rows are copied and the cursor is closed before any update runs.
			while (c.moveToNext()) {
				rows.add(new long[] { c.getLong(0), c.getInt(1) });
			}
		} finally {
			c.close();
		}
		boolean changed = false;
		for (long[] row : rows) {
			// indexOf turns the stored page number into its new place: with order [1,2,0], an item
			// on screen 0 moves to screen 2. A screen number not in order gives -1, and that row
			// is left alone.
			int screen = order.indexOf((int) row[1]);
			if (screen >= 0 && screen != row[1]) {
				ContentValues values = new ContentValues();
				values.put("screen", screen);
				resolver.update(LauncherSettings.getContentUri(row[0], false), values, null, null);
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public int getCount() {
		return order.size();
	}

	@Override
	public Object getItem(int position) {
		return order.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the place, not the page number, so it changes when a page is moved.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView page = view == null ? new TextView(context) : (TextView) view;
		int screen = order.get(position);
		Bitmap thumbnail = pages.get(screen);
		// Page numbers are shown from 1, while screens count from 0.
		page.setText(String.valueOf(screen + 1));
		page.setGravity(Gravity.CENTER);
		if (thumbnail != null) {
			page.setBackgroundDrawable(new BitmapDrawable(context.getResources(), thumbnail));
			page.setMinHeight(thumbnail.getHeight());
		}
		return page;
	}
}
