/*
 * Sets the activity_open_first_app_recommand layout, then on every resume reads the first app
 * entry of the recommend_app XML resource. If that package has a launch intent, it is started.
 * Otherwise an install prompt is built from the entry. The prompt's positive button runs
 * CloseClickListener, which broadcasts the entry as an UpdateApkParamBean and finishes the
 * activity. Any dismissal of the prompt also finishes it through DismissFinishListener. onPause
 * and onStop both call finish as well, so the activity does not outlive one visit.
 */
package com.cm.launcher.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.android.internal.util.XmlUtils;
import com.cm.launcher.R;
import com.cm.launcher.RecommendAppInfo;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.update.UpdateApkParamBean;
import com.cm.launcher.util.LauncherConstants;

import java.io.IOException;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OpenFirstAppReActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("xx", "ddddd======");
		setContentView(R.layout.activity_open_first_app_recommand);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Together with onStop, this ends the activity as soon as it loses the foreground, so a
		// later resume always comes from a fresh launch.
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The resource is re-parsed on each resume. A null result means the root had no child
		// entry or parsing failed before an entry was reached, and in that case nothing is shown
		// or started.
		RecommendAppInfo app = parseRecommendApp(this);
		if(app != null){
			String packagename = app.packageName;
			Intent intent = null;
			try {
				// getLaunchIntentForPackage gives null for a package that is not installed or has
				// no launcher activity. That null, like a thrown exception, selects the install
				// branch below.
				intent = this.getPackageManager().getLaunchIntentForPackage(packagename);
			} catch(Exception e) {
				
			}
			if(intent == null) {
				// Every parsed field is copied into the bean that CloseClickListener broadcasts.
				// The prompt is not silent, and the APK path comes from LauncherConstants rather
				// than from the XML.
				UpdateApkParamBean bean = new UpdateApkParamBean();
				bean.setSilent(false);
				bean.setPackageName(packagename);
				bean.setApkPath(LauncherConstants.apkPath);
				bean.setAppName(app.appName);
				bean.setExtraInfo(app.extraInfo);
				bean.setExtraDetail(app.extraDetail);
				bean.setExtraTag(app.extraTag);
				// trim strips whitespace around the element text returned by nextText.
				bean.setUrl(app.url.trim());
				bean.setNotification(app.notification);
				bean.setIcon(app.iconId);
				bean.setMd5(app.md5);
				// initLayout puts NeutralClickListener on the positive button, and showDialogText
				// below replaces it with closeListener after showing. The negative button keeps
				// AltClickListener, whose dismissal still finishes the activity through the
				// dismiss listener.
				CustomDialog installDialog = new CustomDialog(OpenFirstAppReActivity.this).initLayout(R.layout.dialogue_install_no_remind);
				installDialog.setOnDismissListener(new DismissFinishListener(this));
				CloseClickListener closeListener = new CloseClickListener(this, installDialog, bean);
				// Title is the app name followed by the install_or_not string, the message is the
				// entry's notification text, and the button reads vbox_settings_yes.
				LauncherUtils.showDialogText(installDialog, bean.getAppName()+getResources().getString(R.string.install_or_not)
						, bean.getNotification(), getResources().getString(R.string.vbox_settings_yes), closeListener);
			} else{
				try {
					// A failed start is only printed, and the activity stays until it is paused.
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	}

	/**
	 * Looks the name up as a public static field of R.drawable by reflection and returns its int
	 * value. Because the field is static, the object passed to getInt is ignored. An unknown name
	 * or any reflection error gives 0.
	 */
	private static int getDrawableId(String value) {
		int id = 0;
		try {
			final Field f = R.drawable.class.getField(value);
			id = f.getInt(f.getName());
		} catch (Exception e) {
			
		}
		return id;
	}
	
	// Reads only the first entry of the recommendation list
	private static RecommendAppInfo parseRecommendApp(Context context) {
		// Stays null unless a start tag inside the root is reached. If an exception is thrown
		// after the object is created, the object is returned with only the fields set before the
		// failure.
		RecommendAppInfo app = null;
		XmlResourceParser parser = null;
		try {
			parser = context.getResources().getXml(
					R.xml.recommend_app);
			// XmlUtils.beginDocument moves the parser onto the root element named recommand before
			// the loop reads its children.
			XmlUtils.beginDocument(parser, "recommand");
			// The root's depth is recorded so the loop can tell the root's own end tag from the
			// end tags of nested elements.
			final int depth = parser.getDepth();
			while (true) {
				int type = parser.next();
				if ((type == XmlPullParser.END_TAG && parser.getDepth() <= depth)
						|| type == XmlPullParser.END_DOCUMENT) {
					break;
				}
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				app = new RecommendAppInfo();
				// Attributes are read by position, not by name: 0 package, 1 icon name, 2 app
				// name, 3 notification, 4 extra info, 5 extra detail, 6 extra tag, 7 md5. Reordering them
				// in the XML shifts every field.
				app.packageName = parser.getAttributeValue(0);
				String value = parser.getAttributeValue(1);
				if (null != value) {
					// iconId is 0 both when the attribute is absent and when its name matches no
					// R.drawable field.
					app.iconId = getDrawableId(value);
				} else {
					app.iconId = 0;
				}
				app.appName = parser.getAttributeValue(2);
				app.notification = parser.getAttributeValue(3);
				app.extraInfo = parser.getAttributeValue(4);
				app.extraDetail = parser.getAttributeValue(5);
				app.extraTag = parser.getAttributeValue(6);
				app.md5 = parser.getAttributeValue(7);
				// nextText returns the element's text content, which becomes the download URL.
				app.url = parser.nextText();
				Logger.debug("xx", "---------"+app.toString());
				break;
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (parser != null) {
				// Closing in finally releases the resource parser on every path, including the
				// early break and swallowed exceptions.
				parser.close();
			}
		}
		return app;
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}
}
