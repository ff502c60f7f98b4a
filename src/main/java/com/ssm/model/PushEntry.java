/*
 * Holds a pushed message as eight string fields with plain accessors and defines identity by id
 * and type alone. equals and hashCode agree, so entries behave correctly in hash sets and maps.
 * content, title, time, url, direction and isReaded never affect equality.
 */
package com.ssm.model;

/**
 * A pushed message. Two entries are equal when id and type match, so the read-history list
 * (only id and type are kept there) answers contains for a full entry.
 */
public class PushEntry {
	private String id;
	private String content;
	private String direction;
	private String title;
	private String type;
	private String time;
	private String url;
	private String isReaded;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(String isReaded) {
		this.isReaded = isReaded;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof PushEntry))
			return false;
		PushEntry e = (PushEntry) o;
		// Compares with nulls allowed, so two entries whose ids are both null match on id. Because
		// the check uses instanceof, a subclass instance can compare equal too.
		return (id == null ? e.id == null : id.equals(e.id))
				&& (type == null ? e.type == null : type.equals(e.type));
	}

	@Override
	public int hashCode() {
		// Equal entries give equal hashes; for id null and type "a" the hash is 0 * 31 + 97 = 97.
		return (id == null ? 0 : id.hashCode()) * 31 + (type == null ? 0 : type.hashCode());
	}
}
