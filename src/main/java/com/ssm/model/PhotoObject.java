package com.ssm.model;

import android.widget.ImageView;

/**
 * Carries what one image load needs: a server URL, a local path, the target view, and the size and
 * load type. Values are stored without checks.
 */
public class PhotoObject {
	private String serverUrl;
	private String sdPath;
	private ImageView imageView;
	private int width;
	private int height;
	private int inSimpleSize;
	private int resId;
	private int loadType;
	
	/**
	 * Arguments are stored exactly as passed. No width, height or inSimpleSize is checked.
	 */
	public PhotoObject(String serverUrl, String sdPath, ImageView imageView,
			int width, int height, int inSimpleSize,int loadType) {
		super();
		this.serverUrl = serverUrl;
		this.sdPath = sdPath;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
		this.inSimpleSize = inSimpleSize;
		this.resId = resId;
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
	public int getInSimpleSize() {
		return inSimpleSize;
	}
	public void setInSimpleSize(int inSimpleSize) {
		this.inSimpleSize = inSimpleSize;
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
