package com.cm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText used for renaming a {@link Folder}; it tells the folder when
 * the back key is pressed.
 */
public class FolderEditText extends EditText {

	private Folder folder;

	public FolderEditText(Context context) {
		super(context);
	}

	public FolderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setFolder(Folder folder) {
		this.folder = folder;
	}

	/**
	 * We override this so that it captures the back button before the default
	 * implementation does.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// setFolder must be called before the back key reaches this method. The key is still
		// passed on to the default handling, not consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			folder.doneEditingFolderName(false);
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
