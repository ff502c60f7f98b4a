/*
 * Shows the live camera preview on a surface and starts it whenever the surface changes.
 * surfaceCreated binds the camera to the holder. surfaceChanged stops any running preview, rotates
 * the display 90 degrees, picks a preview size, reattaches display and callbacks, then starts
 * preview and autofocus. The camera and both callbacks come from the caller and are held for these
 * lifecycle calls.
 */
package com.android.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Method;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback{

	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera;
	private Camera.PreviewCallback mPreviewCallback;
	private Camera.AutoFocusCallback mAutoFocusCallback;
	
	public CameraView(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		mCamera = camera;
		mPreviewCallback = previewCallback;
		mAutoFocusCallback = autoFocusCallback;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Nothing can be shown until the holder has a surface.
		if (mSurfaceHolder.getSurface() == null) { return;  }
		
		try{
			// Preview may not be running yet, so a failure here is only logged and setup
			// continues.
			mCamera.stopPreview();
		}catch (Exception e){
			Log.d("DBG", "CameraView/surfaceChanged/stopPreview error: " + e.getMessage());
		}

		try {
			// setDisplayOrientation is looked up by reflection and only on API levels from FROYO
			// up.
			if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT) {
				Method method = mCamera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
				if (method != null) {
					method.invoke(mCamera, new Object[] { 90});
				}
			}

			Camera.Parameters p = mCamera.getParameters();
			List<Camera.Size> sl = p.getSupportedPreviewSizes();
			
			
			int prewidth = 640;
			int preheight = 480;
			Boolean findSize = false;
			// Takes the first size in list order that is at least 640x480, not the closest one.
			// For [1920x1080, 1280x720, 640x480] it picks 1920x1080. With a single supported size,
			// or no match, the first entry is used.
			if(sl.size() > 1){
				for (Camera.Size ss : sl) {
					if(ss.width >= prewidth && ss.height >= preheight){
						findSize = true;
						prewidth = ss.width;
						preheight = ss.height;
						break;
					}
				}
			}
			if(!findSize){
				prewidth = sl.get(0).width;
				preheight = sl.get(0).height;
			}
			
			p.setPreviewSize(prewidth, preheight);
			
			mCamera.setParameters(p);
			
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.setPreviewCallback(mPreviewCallback);
			mCamera.startPreview();
			// Any failure in these steps is caught below and logged, which leaves the preview
			// stopped.
			mCamera.autoFocus(mAutoFocusCallback);
		}catch (Exception e){
			e.printStackTrace();
			Log.d("DBG", "CameraView/surfaceChanged/startPreview error: " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
		} catch (Exception e) {
			Log.d("DBG", "CameraView/surfaceCreated error: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
}
