/*
 * Lets subclasses implement only afterEditChanged. The before-change and on-change callbacks do
 * nothing, and afterTextChanged passes the same Editable straight through.
 */
package com.android.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只关心输入完成后内容的TextWatcher
 */
public abstract class TextChanger implements TextWatcher {

	public abstract void afterEditChanged(Editable s);

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		afterEditChanged(s);
	}
}
