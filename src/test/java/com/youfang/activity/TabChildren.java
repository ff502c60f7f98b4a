package com.youfang.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tab hosts as on a device: TabHost runs its own code (Robolectric's ShadowTabHost never starts a
 * tab's Intent content) and LocalActivityManager starts each child through an ActivityController
 * with the host as its parent (the platform's ActivityThread path does not run here).
 */
public class TabChildren {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class Children {
		@RealObject
		LocalActivityManager real;
		final Map<String, ActivityController<? extends Activity>> tabs = new LinkedHashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> c = tabs.get(id);
			if (c == null) {
				c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				Shadows.shadowOf(c.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
				tabs.put(id, c.create().start().postCreate(null).resume());
			}
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return tabs.containsKey(id) ? tabs.get(id).get() : null;
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : tabs.values())
				c.pause().stop().destroy();
			tabs.clear();
		}
	}
}
