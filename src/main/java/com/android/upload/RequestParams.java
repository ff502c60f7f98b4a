/*
 * Holds the text and file fields that AsyncHttpClient.send turns into multipart parts. Both maps
 * keep insertion order, so fields go out in the order they were put, and a repeated key replaces
 * the earlier value.
 */
package com.android.upload;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart表单的文字字段与文件字段
 */
public class RequestParams {

	final Map<String, String> strings = new LinkedHashMap<String, String>();
	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		strings.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		// Missing files and directories are rejected here, before any upload starts.
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		files.put(key, file);
	}
}
