/*
 * Drives folders and shortcuts on a loaded desktop through their own click handlers. A folder row
 * holding two shortcuts and a desktop shortcut next to it are stored, and then the launcher is
 * started. The tests open the folder, start an app from it, and rename it in three ways: in place,
 * through the RenameClickListener dialog, or, for a shortcut, through the launcher's renameDialog.
 * After each rename they check that the stored title and the label on screen agree, and that
 * cancelling or giving an empty name keeps the old title.
 */
package com.cm.launcher;

import static com.cm.launcher.Fixture.app;
import static com.cm.launcher.Fixture.item;
import static com.cm.launcher.Fixture.launcher;
import static com.cm.launcher.Fixture.page;
import static com.cm.launcher.Fixture.row;
import static com.cm.launcher.Fixture.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Folders and shortcuts on the desktop: open, start from, close, rename. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class FolderTest {
	/**
	 * Set by startWithFolder, which every test must call first.
	 */
	private Launcher l;

	private void startWithFolder() throws Exception {
		// Row 1 is a folder (type 2); rows 2 and 3 have container 1 and so sit inside it at cells
		// 0 and 1; row 4 is a shortcut beside the folder at cell (1,0).
		row(1, 2, -100, 0, 0, 0, "Tools");
		row(2, 1, 1, 0, 0, 0, "Notes");
		row(3, 1, 1, 0, 1, 0, "Clock");
		row(4, 1, -100, 0, 1, 0, "Mail");
		l = launcher();
	}

	private String iconTitle() {
		// Reads the label of the folder icon, the desktop view whose tag has id 1.
		return ((TextView) item(page(0), 1).findViewById(R.id.folder_icon_name)).getText().toString();
	}

	/** Dialog 2, opened by the quick action's rename row, with the name typed in (Robolectric prepares it once only). */
	private AlertDialog renameFolder(String name) {
		// sFolders is looked up by the folder's id, 1L.
		new RenameClickListener(l, Launcher.sFolders.get(1L)).onClick(item(page(0), 1));
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		// The EditText was set as the dialog's view and now holds the new name; the caller chooses
		// which button to press.
		return dialog;
	}

	@Test
	public void openFolderStartAnAppRenameInPlaceAndClose() throws Exception {
		startWithFolder();
		// Clicking the folder icon opens it, so getOpenFolder returns it below.
		item(page(0), 1).performClick();
		Folder folder = Launcher.mWorkspace.getOpenFolder();
		ViewGroup content = (ViewGroup) folder.findViewById(R.id.folder_content);
		assertEquals(2, content.getChildCount());
		// Child 1 is Clock, the shortcut stored at cell 1; the started intent is compared by
		// component only.
		content.getChildAt(1).performClick();
		assertEquals(app("Clock").getComponent(), shadowOf(l).getNextStartedActivity().getComponent());
		((TextView) folder.findViewById(R.id.folder_name)).setText("Work");
		// The new name was only typed into the TextView; the back press must close the folder and
		// also store the name, as the two checks after it show.
		l.onBackPressed();
		assertNull(Launcher.mWorkspace.getOpenFolder());
		assertEquals("Work", stored(1, "title"));
		assertEquals("Work", iconTitle());
	}

	@Test
	public void emptyNameInPlaceKeepsTheFolderTitle() throws Exception {
		startWithFolder();
		item(page(0), 1).performClick();
		TextView name = (TextView) Launcher.mWorkspace.getOpenFolder().findViewById(R.id.folder_name);
		name.setText("");
		// Done with an empty name puts "Tools" back in the field and leaves the stored title
		// unchanged.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Tools", name.getText().toString());
		assertEquals("Tools", stored(1, "title"));
	}

	@Test
	public void renameFolderThroughDialog2StoresAndShowsTheTitle() throws Exception {
		startWithFolder();
		// Opened directly rather than through renameFolder, so the test can check that the field
		// starts with the current title.
		new RenameClickListener(l, Launcher.sFolders.get(1L)).onClick(item(page(0), 1));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("Tools", input.getText().toString());
		input.setText("Games");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so that posted work runs; after OK the launcher's pending folder and
		// waiting-for-result state are both reset.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals("Games", stored(1, "title"));
		assertEquals("Games", iconTitle());
		assertNull(l.mFolderInfo);
		assertFalse(l.mWaitingForResult);
	}

	@Test
	public void dialog2CancelOrEmptyNameKeepsTheTitle() throws Exception {
		startWithFolder();
		// Cancel is tried first, then OK with an empty name, on the same dialog shown a second
		// time; neither may change the title.
		renameFolder("Games").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		renameFolder("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Tools", stored(1, "title"));
		assertEquals("Tools", iconTitle());
	}

	@Test
	public void renameShortcutThroughRenameDialogStoresAndShowsTheTitle() throws Exception {
		startWithFolder();
		View mail = item(page(0), 4);
		// A shortcut's rename goes to the launcher's renameDialog instead of an AlertDialog.
		new RenameClickListener(l, (ItemInfo) mail.getTag()).onClick(mail);
		EditText input = (EditText) l.renameDialog.findViewById(R.id.rename_input);
		assertEquals("Mail", input.getText().toString());
		input.setText("Post");
		// The checks come right after the click, with no looper idling in between.
		l.renameDialog.findViewById(R.id.dialog_button_positive).performClick();
		assertFalse(l.renameDialog.isShowing());
		assertEquals("Post", stored(4, "title"));
		assertEquals("Post", ((TextView) mail).getText().toString());
	}
}
