// Stand-in for the support library ViewPager.OnPageChangeListener (obfuscated Z).
package android.support.v4.view;

public interface Z {
	/** onPageSelected */
	void a(int position);

	/** onPageScrolled */
	void a(int position, float offset);

	/** onPageScrollStateChanged */
	void b(int state);
}
