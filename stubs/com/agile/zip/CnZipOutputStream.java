// A small working replacement of the com.agile.zip library, written for this app: writes a zip whose entry names use the given charset.
package com.agile.zip;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipOutputStream;

public class CnZipOutputStream extends ZipOutputStream {

	public CnZipOutputStream(OutputStream out, String encoding) {
		super(out, Charset.forName(encoding));
	}
}
