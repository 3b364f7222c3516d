// Stand-in for Umeng analytics agent (obfuscated com.umeng.a.a): events are dropped, no network.
package com.umeng.a;

import android.content.Context;

public class a_2 {
	/** onEvent(context, eventId) */
	public static void a(Context context, String eventId) {
	}

	/** start-up call made once from the application */
	public static void c(Context context) {
	}
}
