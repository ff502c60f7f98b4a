// A small working replacement of ViewPagerIndicator, written for this app: an indicator that follows a ViewPager.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Lacks the library's setCurrentItem and others.
 */
public interface PageIndicator {

	/** Follows the pager's pages and its current page. */
	void setViewPager(ViewPager view);
}
