// Stand-in for Umeng analytics agent (obfuscated com.umeng.a.a): no network.
package com.umeng.a;

import android.content.Context;

public class a_2 {
	/** start-up call made once from the application */
	public static void c(Context context) {
	}
}
