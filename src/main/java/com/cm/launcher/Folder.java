package com.cm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An open folder: its name, edited in place, above its shortcuts in rows of four. A tap on a
 * shortcut starts it.
 */
public class Folder extends LinearLayout implements DragSource, TextView.OnEditorActionListener {
	private final Launcher launcher;
	CustomItemInfo info;
	private FolderIcon folderIcon;
	private FolderEditText folderName;
	private CellLayout content;

	public Folder(Context context, AttributeSet attrs) {
		super(context, attrs);
		launcher = (Launcher) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		folderName = (FolderEditText) findViewById(R.id.folder_name);
		folderName.setFolder(this);
		folderName.setOnEditorActionListener(this);
		content = (CellLayout) findViewById(R.id.folder_content);
	}

	static Folder fromXml(Launcher launcher) {
		return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
	}

	/** Shows the folder's name and shortcuts; icon (may be null) shows a new name too. */
	void bind(CustomItemInfo folderInfo, FolderIcon icon) {
		info = folderInfo;
		folderIcon = icon;
		folderName.setText(folderInfo.title);
		int count = folderInfo.contents.size();
		content.setGridSize(4, Math.max(1, (count + 3) / 4));
		AppInfoBuilder builder = ((LauncherApplication) launcher.getApplication()).getIconCache();
		for (int i = 0; i < count; i++) {
			BubbleTextView item = new BubbleTextView(launcher);
			item.applyFromShortcutInfo(folderInfo.contents.get(i), builder);
			item.setOnClickListener(launcher);
			content.addViewToCellLayout(item, -1, i % 4, i / 4, 1, 1);
		}
	}

	/**
	 * Ends editing the name: a new non-empty name is stored and shown on the folder icon (on
	 * done and on the back key alike); an empty one is dropped.
	 */
	void doneEditingFolderName(boolean commit) {
		String title = folderName.getText().toString();
		if (title.length() == 0) {
			folderName.setText(info.title);
		} else if (!title.equals(String.valueOf(info.title))) {
			info.title = title;
			LauncherModel.updateItem(launcher, info);
			if (folderIcon != null) {
				folderIcon.updateTitle(title);
			}
		}
		folderName.clearFocus();
		((InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			doneEditingFolderName(true);
			return true;
		}
		return false;
	}

	/** Keeps a name still being edited, then leaves the screen. */
	void close() {
		doneEditingFolderName(true);
		((ViewGroup) getParent()).removeView(this);
	}
}
