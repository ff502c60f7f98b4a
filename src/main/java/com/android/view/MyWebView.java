/*
 * A platform WebView with a three-finger upward drag that lifts and fades the page. If released
 * after moving more than 700 pixels upward, the release goes to OnPullEvent and the offset stays;
 * otherwise the view animates back over 200 ms.
 */
package com.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.android.util.LogUtil;

/**
 * desc:WebView添加回弹延迟效果
 * 
 */
@SuppressLint("NewApi")
public class MyWebView extends WebView {
	private float downY, moveY;
	/**
	 * Number of pointers down: 1 on ACTION_DOWN, one more per extra finger, so 3 or more enables
	 * the drag.
	 */
	private int mode = 0;
	private OnPullEvent onPullEvent;
	private boolean sliding;

	public MyWebView(Context context) {
		super(context);
	}

	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode =1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode++;
			downY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode >= 3) {
				getSettings().setSupportZoom(false);
				moveY = Math.abs(e.getRawY()) - Math.abs(downY);
				LogUtil.i(moveY);
				if(moveY<-700){
					sliding = true;
				}else{
					sliding = false;
				}
				if (moveY <= 0) {		
					setTranslationY(moveY);
					// The factors of 2 cancel: alpha is 1 - |moveY| / height, clamped to 0..1.
					setAlpha(Math.max(0.0f, Math.min(1.0f, 1.0f- Math.abs(moveY) * 2.0f/ getHeight()/2.0f)));
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode--;
			break;
		case MotionEvent.ACTION_UP:
			// With no listener the release is still consumed and zoom stays disabled.
			if(sliding){
				sliding = false;
				LogUtil.i("ACTION_UP11111111111"+moveY);	
				if (onPullEvent != null) {
					mode =0;
					LogUtil.i("ACTION_UP2222222222222"+moveY);	
					onPullEvent.onTouchEvent(e);
				}
				return true;
			}else{
				mode = 0;
				getSettings().setSupportZoom(true);
				this.animate().translationY(0).alpha(1f).setDuration(200);
			}
			break;
		}
		return super.onTouchEvent(e);
	}
	
	public interface OnPullEvent {
		public boolean onTouchEvent(MotionEvent event);
	}
	public void setOnPullEvent(OnPullEvent onPullEvent){
		 this.onPullEvent = onPullEvent;
	}
}
