package com.cm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A folder on the desktop or the hotseat: the folder image above its title; a tap opens it.
 */
public class FolderIcon extends LinearLayout {
	CustomItemInfo info;
	private TextView folderName;

	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Inflates the folder icon layout resId for the folder; the folder becomes the tag. */
	static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, CustomItemInfo folderInfo) {
		FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
		icon.info = folderInfo;
		icon.folderName = (TextView) icon.findViewById(R.id.folder_icon_name);
		icon.folderName.setText(folderInfo.title);
		icon.setTag(folderInfo);
		icon.setOnClickListener(launcher);
		folderInfo.iconRemoved = false;
		return icon;
	}

	void updateTitle(CharSequence title) {
		folderName.setText(title);
	}
}
