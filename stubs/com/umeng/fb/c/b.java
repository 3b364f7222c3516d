// Stand-in for the Umeng feedback form callback interface (obfuscated com.umeng.fb.c.b).
package com.umeng.fb.c;

import android.app.Activity;
import java.util.Map;

public interface b {
	/** The form is shown; map is the user info saved earlier with a_2.a(Map), or null. */
	void a(Activity activity, Map map);

	/** The user pressed send. */
	void a(Activity activity);
}
