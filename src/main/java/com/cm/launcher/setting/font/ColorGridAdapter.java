/*
 * Builds a fixed palette of opaque colors for a grid and shows a check mark on the one entry
 * marked selected. The constructor picks the palette and the saved selected position by type,
 * flattens the palette into colors row by row, and fills selectedStates. getView then paints each
 * cell from colors and selectedStates, while callers read colors through getColorAt and change the
 * marks through the array that getSelectedStates returns.
 */
package com.cm.launcher.setting.font;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cm.launcher.R;
import com.cm.launcher.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public final class ColorGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds boxed ARGB ints in palette order, read back with an Integer cast.
	 */
	private List colors = new ArrayList();

	/**
	 * Maps a position to its checked flag; a position that was never put reads as false.
	 */
	private SparseBooleanArray selectedStates = new SparseBooleanArray();

	public ColorGridAdapter(Context context, int type) {
		this.context = context;
		loadColors(type);
	}

	/**
	 * Type 0 gives 7 rows of 5 (35 colors) keyed by selected_position. Types 1, 4 and 5 share 9
	 * rows of 6 (54 colors) but read different preference keys, and any other type gives no
	 * colors. Example: in the 6-wide palette, row 2 column 3 lands at position 2*6+3 = 15.
	 */
	private void loadColors(int type) {
		colors = new ArrayList();
		// 被选中的位置
		int selectedPosition = 0;
		String[][] bucketColors = {};
		switch (type) {
		case 0:
			bucketColors = new String[][]{ { "000000", "666666", "999999",
					"CCCCCC", "FFFFFF" }, { "A46A21", "EAA041", "FFBC6B",
					"FFD6A2", "FFE6C7" }, { "076239", "149E60", "44B984",
					"89D3B2", "B9E4D0" }, { "1C4587", "3C78D8", "6D9EEB",
					"A4C2F4", "C9DAF8" }, { "41236D", "8E63CE", "B694E8",
					"D0BCF1", "E4D7F5" }, { "83334C", "E07798", "F7A7C0",
					"FBC8D9", "FCDEE8" }, { "822111", "CC3A21", "E66550",
					"EFA093", "F6C5BE" } };
			selectedPosition = AppPrefs.getInt(context, "selected_position");
			break;
		case 1:
		case 4:
		case 5:
			if (type == 4) {
				selectedPosition = AppPrefs.getInt(context,
						"digit_selected_position");
			}
			if (type == 5) {
				selectedPosition = AppPrefs.getInt(context,
						"search_selected_position");
			}
			bucketColors = new String[][]{ { "000000", "434343", "666666",
					"999999", "CCCCCC", "FFFFFF" },{ "A46A21", "CF8933", "EAA041",
					"FFBC6B", "FFD6A2", "FFE6C7" }, // 黄色
			{ "AA8831", "D5AE49", "F2C960", "FCDA83", "FCE8B3", "FEF1D1" },// 柠檬黄
			{ "74AA3A", "8FCB48", "B8E964", "C2F58F", "D8F0A8", "E6F8C8" },// 草绿
			{ "1A764D", "2A9C68", "3DC789", "68DFA9", "A0EAC9", "C6F3DE" }, // 绿
			{ "1C4587", "285BAC", "3C78D8", "6D9EEB", "A4C2F4", "C9DAF8" }, // 蓝
			{ "41236D", "653E9B", "8E63CE", "B694E8", "D0BCF1", "E4D7F5" }, // 紫
			{ "83334C", "B65775", "E07798", "F7A7C0", "FBC8D9", "FCDEE8" }, // 粉
			{ "822111", "AC2B16", "CC3A21", "E66550", "EFA093", "F6C5BE" } };// 红
			if (type == 1) {
				selectedPosition = AppPrefs.getInt(context,
						"switch_selected_position");
			}
			break;
		default:
			break;
		}
		// Each hex string gets a leading # so Color.parseColor reads it as RRGGBB with full alpha.
		for (String[] bucket : bucketColors) {
			for (int i = 0; i < bucket.length; i++) {
				colors.add(Color.parseColor("#" + bucket[i]));
			}
		}
		// 设置被选中的条目
		for (int i = 0; i < colors.size(); i++) {
			// Exactly one entry is true when the saved position is within 0..size-1; a position
			// outside that range leaves every cell unchecked.
			selectedStates.put(i, i == selectedPosition);
		}
	}

	//获取指定位置的颜色
	public final int getColorAt(int i) {
		return (Integer) colors.get(i);
	}

	//获取各位置的选中状态
	public final SparseBooleanArray getSelectedStates() {
		return selectedStates;
	}

	@Override
	public final int getCount() {
		return colors.isEmpty() ? 0 : colors.size();
	}

	@Override
	public final Object getItem(int i) {
		// No item object is exposed; callers take colors by position from getColorAt.
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		ColorViewHolder viewHolder;
		// A recycled cell reuses the holder stored in its tag, so findViewById runs only when a
		// cell is first inflated.
		if (view == null) {
			viewHolder = new ColorViewHolder(this);
			view = View.inflate(context, R.layout.color_grid_item, null);
			viewHolder.colorSwatch = (ImageView) view
					.findViewById(R.id.imageview_swatch);
			viewHolder.checkMark = (ImageView) view
					.findViewById(R.id.imageview_checkmark);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ColorViewHolder) view.getTag();
		}

		int color = (Integer) colors.get(i);
		viewHolder.colorSwatch.setBackgroundColor(color);
		viewHolder.checkMark
				.setVisibility(selectedStates.get(i) ? View.VISIBLE : View.INVISIBLE);
		return view;
	}

}
