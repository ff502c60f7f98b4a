/*
 * Button that fades to 60% opacity while it is pressed.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 标题栏按钮：按下时变暗
 */
public class XButton extends Button {

	public XButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// drawableStateChanged runs whenever the press state changes, so alpha follows it both
		// down and up.
		setAlpha(isPressed() ? 0.6f : 1f);
	}
}
