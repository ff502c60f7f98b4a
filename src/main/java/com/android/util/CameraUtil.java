/*
 * Keeps the front camera for mirror use and a back camera opened for the torch in one shared
 * instance. Each is opened lazily and released by its own close method. Callers that hold their
 * own Camera can pass it to the torch methods instead, and this class never releases such a
 * camera.
 */
package com.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * 前置摄像头(镜子)与闪光灯(手电筒)
 */
public class CameraUtil {

	private static CameraUtil instance;

	/** 本类为手电筒打开的后置摄像头 */
	private Camera camera;
	/**
	 * Cached by getFrontCamera until closeFrontCamera clears it.
	 */
	private Camera frontCamera;

	public static synchronized CameraUtil getInstance() {
		if (instance == null) {
			instance = new CameraUtil();
		}
		return instance;
	}

	/** 打开并缓存前置摄像头,没有前置摄像头或打不开时返回null */
	public synchronized Camera getFrontCamera() {
		if (frontCamera == null) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Takes the first front-facing camera. If opening it fails, the field stays null and
			// the next call tries again.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					try {
						frontCamera = Camera.open(i);
					} catch (RuntimeException e) {
						LogUtil.i("前置摄像头打开失败:" + e);
					}
					break;
				}
			}
		}
		return frontCamera;
	}

	public synchronized void closeFrontCamera() {
		if (frontCamera != null) {
			frontCamera.stopPreview();
			frontCamera.release();
			frontCamera = null;
		}
	}

	/** 设备是否有闪光灯 */
	public boolean checkTorch(Context ctx) {
		return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	/** 打开闪光灯;cam为null时由本类打开后置摄像头 */
	public synchronized void turnOnTorch(Camera cam) {
		if (cam == null) {
			if (camera == null) {
				// Camera.open without an index opens the first back-facing camera.
				camera = Camera.open();
			}
			cam = camera;
		}
		Camera.Parameters p = cam.getParameters();
		p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		cam.setParameters(p);
		cam.startPreview();
	}

	/** 关闭闪光灯;cam为null时用本类打开的摄像头,close为true时随后释放它 */
	public synchronized void turnOffTorch(Camera cam, boolean close) {
		if (cam == null) {
			cam = camera;
		}
		if (cam != null) {
			Camera.Parameters p = cam.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			cam.setParameters(p);
		}
		// Only the camera this class opened is released; a cam passed in stays open.
		if (close) {
			closeCamera();
		}
	}

	/** 释放本类打开的后置摄像头 */
	public synchronized void closeCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
