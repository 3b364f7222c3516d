// Stand-in for the support library PagerAdapter (obfuscated v), as ViewPager below uses it.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;

public abstract class v {
	/** instantiateItem: adds page position to container, returns its key */
	public abstract Object a(View container, int position);

	/** destroyItem: removes page position from container */
	public abstract void b(View container, int position);

	/** isViewFromObject */
	public abstract boolean a(View view, Object object);

	/** getCount */
	public abstract int b();

	/** saveState */
	public Parcelable a() {
		return null;
	}

	/** restoreState */
	public void a(Parcelable state, ClassLoader loader) {
	}
}
