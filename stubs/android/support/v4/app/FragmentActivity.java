// Stand-in for the support library FragmentActivity (obfuscated members): a plain Activity hosting android.app fragments.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

public class FragmentActivity extends Activity {
	/** the fragment manager, set in onCreate */
	public FragmentManager b_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		b_3 = getFragmentManager();
	}
}
