// A small working replacement of xUtils 2 view injection (ViewUtils), written for this app: @ContentView, @ViewInject fields and @OnClick/@OnItemClick/@OnFocusChange methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	/** Sets the @ContentView layout, then injects views and binds handlers of the activity. */
	public static void inject(Activity activity) {
		ContentView cv = activity.getClass().getAnnotation(ContentView.class);
		if (cv != null)
			activity.setContentView(cv.value());
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Injects views found under root into handler's fields and binds its event methods. */
	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null)
					continue;
				View v = root.findViewById(vi.value());
				if (v == null)
					continue;
				try {
					f.setAccessible(true);
					f.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			// Only @OnClick, @OnItemClick and @OnFocusChange methods are bound here; xUtils 2 also
			// binds its other event annotations, such as @OnLongClick.
			for (final Method m : c.getDeclaredMethods()) {
				OnClick click = m.getAnnotation(OnClick.class);
				if (click != null) {
					for (int id : click.value()) {
						View v = root.findViewById(id);
						if (v != null)
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									call(m, handler, view);
								}
							});
					}
				}
				OnItemClick item = m.getAnnotation(OnItemClick.class);
				if (item != null) {
					for (int id : item.value()) {
						View v = root.findViewById(id);
						if (v instanceof AdapterView)
							((AdapterView<?>) v).setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
									call(m, handler, parent, view, position, rowId);
								}
							});
					}
				}
				OnFocusChange focus = m.getAnnotation(OnFocusChange.class);
				if (focus != null) {
					for (int id : focus.value()) {
						View v = root.findViewById(id);
						if (v != null)
							v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View view, boolean hasFocus) {
									call(m, handler, view, hasFocus);
								}
							});
					}
				}
			}
		}
	}

	private static boolean isFramework(Class<?> c) {
		String n = c.getName();
		return n.startsWith("android.") || n.startsWith("java.");
	}

	private static void call(Method m, Object handler, Object... args) {
		try {
			m.setAccessible(true);
			m.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
