/*
 * Base activity that registers each instance in AppHelper's shared activity list when it is
 * created.
 */
package com.evlenor.activity.frame;

import android.app.Activity;
import android.os.Bundle;

import com.android.util.AppHelper;

/**
 * Base of the app's plain activities: each one joins AppHelper's activity list, so exit and
 * exitExceptLogin close it too.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses overriding onCreate must call super, or the activity never joins the list.
		AppHelper.getInstance().addActivity(this);
	}
}
