/*
 * Abstract base fragment requiring an init method, which subclasses call when building their
 * views.
 */
package com.evlenor.activity.frame;

import android.support.v4.app.Fragment;

/**
 * Base of the screens that MainFrame shows as its content (MainFrame.switchContent).
 */
public abstract class BaseFragment extends Fragment {

	public abstract void init();
}
