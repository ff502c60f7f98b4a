// Plain stand-in of the Kuaipan SDK's AccessTokenPair, written for this app.
package cn.kuaipan.android.openapi.session;

public class AccessTokenPair {
	public final String key, secret;

	public AccessTokenPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
