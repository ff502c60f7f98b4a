// A small working replacement of the ZBar Android build's CameraManager (com.dtr.zbar), written for this app: opens the back camera and picks its preview size.
package com.dtr.zbar.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.io.IOException;

public class CameraManager {

	private final Context context;
	private Camera camera;
	private Point cameraResolution;

	public CameraManager(Context context) {
		this.context = context;
	}

	/** Opens the camera and sets the supported preview size closest in shape to the (landscape) screen. */
	public void openDriver() throws IOException {
		camera = Camera.open();
		if (camera == null)
			throw new IOException("no camera");
		Camera.Parameters p = camera.getParameters();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float screen = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
		Camera.Size best = p.getPreviewSize();
		if (p.getSupportedPreviewSizes() != null) {
			float bestDiff = Float.MAX_VALUE;
			for (Camera.Size s : p.getSupportedPreviewSizes()) {
				float diff = Math.abs((float) s.width / s.height - screen);
				if (diff < bestDiff || diff == bestDiff && s.width * s.height > best.width * best.height) {
					best = s;
					bestDiff = diff;
				}
			}
			p.setPreviewSize(best.width, best.height);
			camera.setParameters(p);
		}
		cameraResolution = new Point(best.width, best.height);
	}

	public Camera getCamera() {
		return camera;
	}

	/** The preview size: x = width, y = height (landscape, as the camera delivers frames). */
	public Point getCameraResolution() {
		return cameraResolution;
	}
}
