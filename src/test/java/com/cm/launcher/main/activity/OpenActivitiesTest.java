/*
 * Covers screens that open other activities. Feedback goes through OpenFeedBackActivity, which
 * starts the Umeng FeedbackActivity that openFeedback then builds. The recommended-app entry
 * OpenFirstAppReActivity either starts an installed app or offers a download in a CustomDialog.
 * TestServer.start brings up the local server that the feedback send and the download reach. The
 * server keeps received requests as files, which the feedback test polls.
 */
package com.cm.launcher.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cm.launcher.Fixture;
import com.cm.launcher.R;
import com.cm.launcher.TestServer;
import com.cm.launcher.main.ui.CustomDialog;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;
import com.umeng.fb.FeedbackActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Feedback through the Umeng feedback screen, and the recommended app. */
@RunWith(RobolectricTestRunner.class)
public class OpenActivitiesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the feedback the way the app does; the Umeng form it shows. */
	private Activity openFeedback(Intent intent) {
		// Only the Intent this activity starts matters, so the extras given here decide which hint
		// the form shows.
		Robolectric.buildActivity(OpenFeedBackActivity.class, intent).setup();
		return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void feedbackFillsHintAndTheEmailSentLastTime() throws Exception {
		TestServer.start();
		Activity form = openFeedback(new Intent());
		EditText email = (EditText) form.findViewById(R.id.feedback_email);
		EditText content = (EditText) form.findViewById(R.id.feedback_content);
		assertEquals(app.getString(R.string.input_detail_suggestion), content.getHint().toString());
		email.setText("me@example.com");
		String text = "Nice" + System.currentTimeMillis();
		content.setText(text);
		ViewGroup fields = (ViewGroup) email.getParent();
		// The send control is the last child of the fields' parent.
		fields.getChildAt(fields.getChildCount() - 1).performClick();
		File dir = new File("target/server-received/feedback.example/feedback"); // stored by the local server
		// The expected body has the URL-encoded contact and a text carrying the current time, so a
		// file left by an earlier run cannot match.
		assertTrue(Fixture.waitFor(() -> dir.list() != null && Arrays.stream(dir.listFiles())
				.anyMatch(f -> body(f).equals("contact=me%40example.com&content=" + text))));

		// With from=theme the form must prefill the email sent last time and use the
		// input_detail_suggesion hint, spelled as in the resources.
		form = openFeedback(new Intent().putExtra("from", "theme"));
		assertEquals("me@example.com", ((EditText) form.findViewById(R.id.feedback_email)).getText().toString());
		assertEquals(app.getString(R.string.input_detail_suggesion),
				((EditText) form.findViewById(R.id.feedback_content)).getHint().toString());
	}

	/**
	 * Reads a received request as UTF-8 text. The IOException is wrapped unchecked so body can be
	 * called inside the stream lambda.
	 */
	private static String body(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void installedRecommendedAppIsStarted() {
		ComponentName wallpapers = new ComponentName("com.jalmelio.wallpaper", "com.jalmelio.wallpaper.Main");
		Fixture.install(wallpapers, null, 0, 0);

		// With the component installed, the entry starts it straight away.
		Robolectric.buildActivity(OpenFirstAppReActivity.class).setup();
		assertEquals(wallpapers, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void missingRecommendedAppIsOfferedAndInstallDownloadsAndInstallsIt() throws Exception {
		TestServer.start();
		Robolectric.buildService(T_SpecialMessageService.class).create();
		Activity activity = Robolectric.buildActivity(OpenFirstAppReActivity.class).setup().get();
		CustomDialog offer = (CustomDialog) ShadowDialog.getLatestDialog();
		// The offer's title is the app name followed by install_or_not.
		assertEquals("Wallpapers" + app.getString(R.string.install_or_not), offer.titleView.getText().toString());
		assertEquals("Thousands of free wallpapers for your home screen.", offer.messageView.getText().toString());
		// Accepting closes the dialog and finishes the activity; the install Intent is started
		// later.
		offer.positiveButton.performClick();
		assertFalse(offer.isShowing());
		assertTrue(activity.isFinishing());
		// peek waits without consuming the Intent, which is then taken for the checks below.
		assertTrue(Fixture.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install is an ACTION_VIEW whose data path ends in the downloaded apk's name.
		assertTrue(install.getData().getPath().endsWith("/apk/com.jalmelio.wallpaper.apk"));
	}

	@Test
	public void noTouchDialogShowsTheLayoutGiven() {
		// initNoTouchLayout returns the dialog itself, whose content is then the given layout.
		CustomDialog dialog = new CustomDialog(app).initNoTouchLayout(R.layout.vstore_default_list_dialog);
		assertTrue(dialog.findViewById(R.id.dialog_list) != null);
	}
}
