// Plain stand-in of the Kuaipan SDK's AppKeyPair, written for this app.
package cn.kuaipan.android.openapi.session;

public class AppKeyPair {
	public final String key, secret;

	public AppKeyPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
