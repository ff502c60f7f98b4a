// A small working replacement of the com.agile.zip library, written for this app: reads a zip whose entry names use the given charset.
package com.agile.zip;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipInputStream;

public class CnZipInputStream extends ZipInputStream {

	public CnZipInputStream(InputStream in, String encoding) {
		super(in, Charset.forName(encoding));
	}

	@Override
	protected java.util.zip.ZipEntry createZipEntry(String name) {
		return new ZipEntry(name);
	}

	@Override
	public ZipEntry getNextEntry() throws IOException {
		return (ZipEntry) super.getNextEntry();
	}
}
