// A small working replacement of ViewPagerIndicator, written for this app: an adapter that may give a page's indicator icon.
package com.viewpagerindicator;

/**
 * Lacks the library's getCount method.
 */
public interface IconPagerAdapter {

	/** The drawable shown for page index in the indicator, 0 for the plain dot. */
	int getIconResId(int index);
}
