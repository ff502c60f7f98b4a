/*
 * Takes a photo or picks one from the gallery, optionally crops it, and returns it as a Bitmap
 * decoded from the caller's path. takePhoto records the path, request code, crop flag and
 * callback. onActivityResult then copies a picked image into the path, starts the crop activity if
 * asked, and finally decodes the file. Only one request is tracked at a time, and a new takePhoto
 * replaces the previous state.
 */
package com.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拍照或从相册选图,图片存到给定路径后以Bitmap回调。
 * 请求码为SELECT_PHOTO时从相册选,否则拍照;结果须由宿主Activity的onActivityResult转给本类。
 */
public class TakePhotoUtil {

	/**
	 * Passing this code as requestCode chooses the gallery instead of the camera.
	 */
	public static final int SELECT_PHOTO = 1007;
	/** 裁剪的请求码与原请求码的差 */
	private static final int CROP_OFFSET = 100;

	public interface PhotoResultCallback {
		/** 没有得到图片时为null */
		void onResult(Bitmap bitmap);
	}

	private final Activity activity;
	private String path;
	private int requestCode;
	private boolean isCrop;
	private PhotoResultCallback callback;

	public TakePhotoUtil(Activity activity) {
		this.activity = activity;
	}

	public void takePhoto(String path, int requestCode, boolean isCrop, PhotoResultCallback callback) {
		this.path = path;
		this.requestCode = requestCode;
		this.isCrop = isCrop;
		this.callback = callback;
		// The camera and the copy both write to path, so its folders are created first.
		new File(path).getParentFile().mkdirs();
		Intent intent;
		if (requestCode == SELECT_PHOTO) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
		} else {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image straight to path.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts either the original code or the code plus 100: with requestCode 1007, the crop
		// result arrives as 1107.
		if (callback == null || (requestCode != this.requestCode && requestCode != this.requestCode + CROP_OFFSET)) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			callback.onResult(null);
			return;
		}
		// A picked image is copied into path first, so the crop and decode steps work on a file,
		// just as in camera mode.
		if (requestCode == SELECT_PHOTO && data != null && data.getData() != null) {
			try {
				copy(data.getData(), path);
			} catch (IOException e) {
				LogUtil.i("选图保存失败:" + e);
				callback.onResult(null);
				return;
			}
		}
		// The crop starts only on the first result. Its own result, at the offset code, falls
		// through to decoding.
		if (isCrop && requestCode == this.requestCode) {
			Uri uri = Uri.fromFile(new File(path));
			Intent crop = new Intent("com.android.camera.action.CROP");
			crop.setDataAndType(uri, "image/*");
			crop.putExtra("crop", "true");
			crop.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// The cropper writes back to path, over the source image.
			activity.startActivityForResult(crop, this.requestCode + CROP_OFFSET);
			return;
		}
		// decodeFile gives null if the file is missing or cannot be decoded, and the callback
		// receives that as no image.
		callback.onResult(BitmapFactory.decodeFile(path));
	}

	private void copy(Uri uri, String to) throws IOException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
