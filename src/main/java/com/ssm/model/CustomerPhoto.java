/*
 * Photo record whose equality and hash rest on id alone, so id must be set before equals or
 * hashCode is called.
 */
package com.ssm.model;

public class CustomerPhoto {
	private String id;
	private String PhotoPath;
	private String PhotoDesc;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhotoPath() {
		return PhotoPath;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public String getPhotoDesc() {
		return PhotoDesc;
	}
	public void setPhotoDesc(String photoDesc) {
		PhotoDesc = photoDesc;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof CustomerPhoto) {
			CustomerPhoto st = (CustomerPhoto) o;
			return id.equals(st.id);
		} else {
			// This is Object identity, which is false here because o is not even a CustomerPhoto.
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
