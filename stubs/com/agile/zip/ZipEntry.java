// A small working replacement of the com.agile.zip library, written for this app: a zip entry (java.util.zip underneath).
package com.agile.zip;

public class ZipEntry extends java.util.zip.ZipEntry {

	public ZipEntry(String name) {
		super(name);
	}
}
