/*
 * Holds the three KuaiPanToken columns with getters only; nothing in this class assigns them.
 */
package com.ssm.model;

public class Token {
	private String oauth_token;
	private String oauth_secret;
	private String userId;

	public String getOauth_token() {
		return oauth_token;
	}

	public String getOauth_secret() {
		return oauth_secret;
	}

	public String getUserId() {
		return userId;
	}
}
