/*
 * Hands out one shared set of head-picture display options through a lazily built singleton, and
 * offers static calls to decode a drawable resource and to write a bitmap to a path. Saving picks
 * its format from the extension and makes parent folders. It only prints failures, so callers
 * learn nothing of them.
 */
package com.ssm.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youfang.activity.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {
	private static ImageUtil instance;
	private DisplayImageOptions headOptions;

	/**
	 * The class lock makes the check and the creation one step, so racing first calls share one
	 * instance.
	 */
	public static synchronized ImageUtil getInstance() {
		if (instance == null)
			instance = new ImageUtil();
		return instance;
	}

	/**
	 * Head pictures: the launcher icon while loading, for no url and on failure; cached in memory
	 * and on disc.
	 */
	public DisplayImageOptions getDefaultHeadOptions() {
		if (headOptions == null)
			headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
					.cacheInMemory(true).cacheOnDisc(true).build();
		return headOptions;
	}

	public static Bitmap getBitmapFromResID(Context ctx, int resId) {
		return BitmapFactory.decodeResource(ctx.getResources(), resId);
	}

	public static void savePicToSdcard(Bitmap bitmap, String path) {
		// Uses quality 100; PNG output ignores the quality value.
		savePicToSdcard(bitmap, path, 100);
	}

	/**
	 * Writes JPEG for .jpg/.jpeg paths and PNG otherwise; missing folders are created.
	 */
	public static void savePicToSdcard(Bitmap bitmap, String path, int quality) {
		// Lowercasing first means "A.JPG" gives JPEG, while "a.webp" or a name with no extension
		// falls to PNG.
		String lower = path.toLowerCase();
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, quality, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
