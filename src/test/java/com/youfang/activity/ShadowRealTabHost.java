/*
 * Collects the shadows that let tab screens hosting activities run under the real platform code.
 * The TabHost and TabSpec shadows declare no implementations, so the framework methods run
 * unchanged. NoSandbox always answers the sandbox check with false. Child gives each activity the
 * parent the platform stored and sends finish through that parent.
 */
package com.youfang.activity;

import android.app.Activity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shadows for screens that host activities in tabs (TabHost + LocalActivityManager), taken with
 * @Config(shadows = { ShadowRealTabHost.class, Spec.class, NoSandbox.class, Child.class }).
 * This one and Spec let TabHost and TabSpec run their own code: Robolectric's default TabHost
 * shadow keeps the specs in a list and never starts an intent tab's activity.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** ActivityThread.startActivityNow asks this with a null system context under Robolectric: no sandbox here. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context ctx, Intent intent) {
			return false;
		}
	}

	/** A tab's activity sees its host as the platform sets it (mParent), and finishing it finishes the host. */
	@Implements(Activity.class)
	public static class Child extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Null for a top-level activity, and finish uses that to choose its path.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}

		@Implementation
		protected void finish() {
			// A tab's activity hands its finish to the host through finishFromChild. An activity
			// with no parent falls back to the normal shadow finish.
			if (getParent() != null) {
				getParent().finishFromChild(realActivity);
			} else {
				super.finish();
			}
		}
	}
}
