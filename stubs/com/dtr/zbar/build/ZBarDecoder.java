// A small working replacement of the ZBar Android build (com.dtr.zbar), written for this app: decodes a preview frame's Y plane through ZXing.
package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZBarDecoder {

	/**
	 * Decodes the code inside the crop rectangle of a width x height luminance frame (the rectangle is
	 * clipped to the frame). Returns its text, or null when no code is found.
	 */
	public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
		int left = Math.max(0, x), top = Math.max(0, y);
		int w = Math.min(width, x + cropWidth) - left, h = Math.min(height, y + cropHeight) - top;
		if (w <= 0 || h <= 0)
			return null;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
