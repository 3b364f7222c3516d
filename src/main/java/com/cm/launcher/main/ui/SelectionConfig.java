/*
 * Global static switches and colors for selection styling. Color lookups return a fixed color when
 * its use flag is set and otherwise read an int preference through AppPrefs. getTintedDrawable
 * applies the selected color as a tint, and resetSelection writes defaults for the four position
 * and color preference pairs.
 */
package com.cm.launcher.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.cm.launcher.util.ExcludedPackages;
import com.cm.launcher.util.AppPrefs;

public final class SelectionConfig {
	public static boolean isSelectedEnabled = true;
	public static boolean isSwitchEnabled = true;
	public static boolean isDigitEnabled = true;
	public static boolean isSearchEnabled = true;
	
	public static boolean useFixedSelectedColor = false;
	public static int fixedSelectedColor = 0;
	public static boolean useFixedSwitchColor = false;
	public static int fixedSwitchColor = 0;
	public static boolean useFixedDigitColor = false;
	public static int fixedDigitColor = 0;
	public static boolean useFixedSearchColor = false;
	public static int fixedSearchColor = 0;
	
	/**
	 * With useFixedSelectedColor false, the int stored under prefName is returned as the color.
	 */
	public static int getSelectedColor(Context context, String prefName) {
		if (useFixedSelectedColor)
			return fixedSelectedColor;
		
		return AppPrefs.getInt(context, prefName);
	}
	
	public static int getSwitchColor(Context context, String prefName) {
		if (useFixedDigitColor)
			return fixedDigitColor;
		
		return AppPrefs.getInt(context, prefName);
	}
	
	/**
	 * Any color other than Color.WHITE tints with PorterDuff SRC_IN, which keeps the drawable's
	 * alpha shape and replaces its colors; a stored red, for example, gives a red icon. A failed
	 * lookup in that branch returns null. White loads the drawable without a catch and clears any
	 * filter.
	 */
	public static Drawable getTintedDrawable(Context context, int resId, String prefName) {
		Drawable dr = null;
		if (getSelectedColor(context, prefName) != Color.WHITE) {
			try {
				dr = context.getResources().getDrawable(resId);
			} catch (IndexOutOfBoundsException e) {
				return dr;
			} catch (Exception e) {
				return dr;
			}
			dr.setColorFilter(getSelectedColor(context, prefName),  PorterDuff.Mode.SRC_IN);
		}
		else {
			dr = context.getResources().getDrawable(resId);
			dr.clearColorFilter();
		}
		
		return dr;
	}
	
	/**
	 * Every position is set to -1 and every color to the default text color from ExcludedPackages.
	 */
	public static void resetSelection(Context context) {
		int color = ExcludedPackages.getDefaultTextColor(context);
		
		AppPrefs.putInt(context, "selected_position", -1);
		AppPrefs.putInt(context, "selected_color", color);
		
		AppPrefs.putInt(context, "switch_selected_position", -1);
		AppPrefs.putInt(context, "switch_selected_color", color);
		
		AppPrefs.putInt(context, "digit_selected_position", -1);
		AppPrefs.putInt(context, "digit_selected_color", color);
		
		AppPrefs.putInt(context, "search_selected_position", -1);
		AppPrefs.putInt(context, "search_selected_color", color);
	}
	
}
