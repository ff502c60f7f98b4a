/*
 * Carries one ring menu item; RingMenuWidget reads the fields directly, drawing no icon when icon
 * is 0 and no label when title is null.
 */
package com.android.view;

import com.android.util.OnDialogListener;

/**
 * 环形菜单的一项：图标、标题，点中时回调onSelect()
 */
public class RingMenuEntry {
	int icon;
	String title;
	OnDialogListener listener;

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOnDialogListener(OnDialogListener listener) {
		this.listener = listener;
	}
}
