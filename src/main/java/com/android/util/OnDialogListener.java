/*
 * Base class for dialog callbacks. Each dialog calls the overload that fits it, and a callback
 * that is not overridden is ignored.
 */
package com.android.util;

/**
 * 对话框回调：按需覆盖，未覆盖的回调不做任何事
 */
public class OnDialogListener {

	public void onSelect() {
	}

	public void onSelect(int position) {
	}

	public void onSelect(int position, String content) {
	}

	public void onConfirmClick() {
	}

	public void onConfirmClick(String content) {
	}

	public void onCancel() {
	}
}
