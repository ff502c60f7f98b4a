/*
 * Shows the front camera as a full-screen mirror in portrait orientation and refocuses it every
 * few seconds. onCreateView only locks the orientation and prepares the frame, the layout
 * parameters and the handler. onResume builds and adds the preview through onInit, and onPause
 * stops focusing, removes the preview and closes the front camera, so the camera is held only
 * while the fragment is resumed. Focusing loops between mAutoFocusCallback, which posts
 * mDoAutoFocus after AUTO_FOCUS_INTERVAL, and mDoAutoFocus, which starts another autofocus with
 * that callback.
 */
package com.evlenor.activity.tool;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.util.CameraUtil;
import com.android.util.LogUtil;
import com.android.view.CameraView;
import com.evlenor.activity.frame.BaseFragment;
import com.evlenor.activity.frame.MainFrame;
import com.youfang.activity.R;

public class MirrorActivity extends BaseFragment {

	private Context ctx;
	private MirrorActivity mContext =null;
	private CameraView mCameraPreview = null;
	private Handler mAutoFocusHandler = null;
	/**
	 * Delay in milliseconds between one autofocus finishing and the next one starting.
	 */
	private static final long AUTO_FOCUS_INTERVAL = 3000L;
	private View v;
	FrameLayout layout ;
	ViewGroup.LayoutParams layoutParams;
	
	/**
	 * Builds a new front-camera preview and adds it to the frame each time the fragment resumes,
	 * since onPause closes the camera and removes the preview.
	 */
	public void onInit() {
			mCameraPreview = new CameraView(getActivity(), CameraUtil
					.getInstance().getFrontCamera(), null, mAutoFocusCallback);
			mCameraPreview.setLayoutParams(layoutParams);
			layout.addView(mCameraPreview);
	}
	@Override
	public void init() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		v =inflater.inflate(R.layout.activity_tool_mirror, container, false);
		ctx= getActivity();
		MainFrame.currentFragmentName=this.getClass().getName();
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		layout = (FrameLayout)v.findViewById(R.id.camera_fl);
	    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mAutoFocusHandler = new Handler();
		return v;
	}
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.i("来到这里");
		// Removing the pending run and restarting focus without a callback keeps this call from
		// re-posting mDoAutoFocus before the preview is removed and the camera is closed.
		mAutoFocusHandler.removeCallbacks(mDoAutoFocus);
		CameraUtil.getInstance().getFrontCamera().autoFocus(null);
		layout.removeView(mCameraPreview);
		CameraUtil.getInstance().closeFrontCamera();
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i("来到这里");
		onInit();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			LogUtil.i("自动对照");
			mAutoFocusHandler.postDelayed(mDoAutoFocus, AUTO_FOCUS_INTERVAL);
		}
	};

	private Runnable mDoAutoFocus = new Runnable() {
		public void run() {
			// The null check skips the focus request when no front camera is returned.
			if (CameraUtil.getInstance().getFrontCamera() != null) {
				CameraUtil.getInstance().getFrontCamera().autoFocus(
						mAutoFocusCallback);
			}
		}
	};


}
