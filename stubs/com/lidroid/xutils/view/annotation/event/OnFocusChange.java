// A small working replacement of xUtils 2 view injection, written for this app: @OnFocusChange, bound by ViewUtils.inject.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnFocusChange {
	/**
	 * No parentId element, unlike xUtils 2.
	 */
	int[] value();
}
