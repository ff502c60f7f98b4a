/*
 * Draws a dimmed frame around a centered square window over the camera preview, and maps that
 * window into preview-frame coordinates. The constructor inflates the layout, sizes the square
 * from 70% of the shorter view side, and sets the four edge panels to fill the space around it. It
 * keeps the computed sizes in fields. getFocusRect reads those fields later to scale the square
 * into the camera's preview size.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.youfang.activity.R;

/**
 * 摄像头的覆盖层
 * @ClassName: CameraOverlapView 
 */
public class CameraOverlapView extends RelativeLayout{
	
	/**
	 * Center window (sized to the square) and the four translucent panels around it.
	 */
	private FrameLayout flMiddle = null;
	private FrameLayout flTop = null;
	private FrameLayout flLeft = null;
	private FrameLayout flRight = null;
	private FrameLayout flBottom = null;
	
	private int mTotalHeight = 0;
	private int mTotalWidth = 0;
	private int mTopHeight = 0;
	private int mLeftWidth = 0;
	private int mLength = 0;
	
	/**
	 * Alpha 0–255 applied to each edge panel's background, so the preview shows through partly.
	 */
	private int bgAlpha = 150;
	
	public CameraOverlapView(Context context, Camera mCamera, int width, int height) {
		super(context);
		
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_cameraoverlap, this);
		
		flMiddle = (FrameLayout)this.findViewById(R.id.coverlap_middle);
		flTop = (FrameLayout)this.findViewById(R.id.coverlap_top);
		flLeft = (FrameLayout)this.findViewById(R.id.coverlap_left);
		flRight = (FrameLayout)this.findViewById(R.id.coverlap_right);
		flBottom = (FrameLayout)this.findViewById(R.id.coverlap_bottom);
		
		flTop.getBackground().setAlpha(bgAlpha);
		flLeft.getBackground().setAlpha(bgAlpha);
		flRight.getBackground().setAlpha(bgAlpha);
		flBottom.getBackground().setAlpha(bgAlpha);
		
		mTotalWidth = width;
		mTotalHeight = height;
		// Example: width 1080, height 1920 gives mLength 756, mTopHeight 582, bHeight 1338,
		// mLeftWidth 162, rWidth 918.
		mLength = (int) (Math.min(width, height) * 0.7);
		mTopHeight = (mTotalHeight - mLength) / 2;
		// The bottom and right panels get everything past the top and left offsets.
		int bHeight = mTotalHeight - mTopHeight;
		mLeftWidth = (mTotalWidth - mLength) / 2;
		int rWidth = mTotalWidth - mLeftWidth;
		
		RelativeLayout.LayoutParams lpMiddle = (RelativeLayout.LayoutParams)flMiddle.getLayoutParams();
		lpMiddle.width = mLength;
		lpMiddle.height = mLength;
		flMiddle.setLayoutParams(lpMiddle);
		
		RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams)flTop.getLayoutParams();
		lpTop.height = mTopHeight;
		flTop.setLayoutParams(lpTop);
		
		RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams)flLeft.getLayoutParams();
		lpLeft.width = mLeftWidth;
		lpLeft.height = mLength;
		flLeft.setLayoutParams(lpLeft);
		
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams)flRight.getLayoutParams();
		lpRight.width = rWidth;
		lpRight.height = mLength;
		flRight.setLayoutParams(lpRight);
		
		RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams)flBottom.getLayoutParams();
		lpBottom.height = bHeight;
		flBottom.setLayoutParams(lpBottom);
	}
	
	/**
	 * Preview width is scaled against view height and preview height against view width, so the
	 * axes are swapped. Integer division truncates. Example: preview 640x480 with the 1080x1920
	 * view above gives x 72, y 194, w 336, h 252, so the result is Rect(72, 194, 408, 446).
	 */
	public Rect getFocusRect(Camera camera){
		Camera.Size s = camera.getParameters().getPreviewSize();
		int x = mLeftWidth * s.height / mTotalWidth;
		int y = mTopHeight * s.width / mTotalHeight;
		int w = mLength * s.height / mTotalWidth;
		int h = mLength * s.width / mTotalHeight;
		return new Rect(x, y, x + w, y + h);
	}
}
