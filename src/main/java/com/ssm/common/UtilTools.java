/*
 * Builds a new image-loader options object on every call with only the two cache flags set, so no
 * placeholder images are given.
 */
package com.ssm.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UtilTools {

	/**
	 * Image-loader options with the given cache choices.
	 */
	public static DisplayImageOptions getOptions(boolean cacheInMemory, boolean cacheOnDisc) {
		return new DisplayImageOptions.Builder().cacheInMemory(cacheInMemory).cacheOnDisc(cacheOnDisc)
				.build();
	}
}
