/*
 * Holds one popup entry's action id, title and icon; PopuJar reads the package-private fields
 * directly.
 */
package com.android.view;

import android.graphics.drawable.Drawable;

/**
 * 弹出菜单的一项
 */
public class PopuItem {
	int actionId;
	String title;
	Drawable icon;

	public PopuItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
