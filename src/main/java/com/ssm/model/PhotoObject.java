/*
 * Describes one image load: where to fetch the image from, the ImageView it targets, size and
 * sampling values, and a load type. The constructor sets everything except resId. Every setter
 * later replaces its value without checks.
 */
package com.ssm.model;

import android.widget.ImageView;

public class PhotoObject {
	private String serverUrl;
	private String sdPath;
	/**
	 * This is a strong reference, so the view stays reachable for as long as this object does.
	 */
	private ImageView imageView;
	private int width;
	private int height;
	private int inSampleSize;
	/**
	 * Not a constructor argument, so it stays 0 until setResId is called.
	 */
	private int resId;
	private int loadType;
	
	/**
	 * Arguments are stored exactly as passed. No width, height or inSampleSize is checked.
	 */
	public PhotoObject(String serverUrl, String sdPath, ImageView imageView,
			int width, int height, int inSampleSize,int loadType) {
		super();
		this.serverUrl = serverUrl;
		this.sdPath = sdPath;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
		this.inSampleSize = inSampleSize;
		this.loadType = loadType;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	public String getSdPath() {
		return sdPath;
	}
	public void setSdPath(String sdPath) {
		this.sdPath = sdPath;
	}
	public ImageView getImageView() {
		return imageView;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getInSampleSize() {
		return inSampleSize;
	}
	public void setInSampleSize(int inSampleSize) {
		this.inSampleSize = inSampleSize;
	}
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public int getLoadType() {
		return loadType;
	}
	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}
}
