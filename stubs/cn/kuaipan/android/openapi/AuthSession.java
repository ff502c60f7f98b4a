// Plain stand-in of the Kuaipan SDK's AuthSession, written for this app: no Kuaipan cloud, so no token is ever granted.
package cn.kuaipan.android.openapi;

import cn.kuaipan.android.openapi.session.AccessTokenPair;
import cn.kuaipan.android.openapi.session.AppKeyPair;
import cn.kuaipan.android.sdk.oauth.Session;

public class AuthSession implements Session {
	public final AppKeyPair appKeyPair;
	public final AccessTokenPair accessTokenPair;
	public final Session.Root root;

	public AuthSession(AppKeyPair appKeyPair, AccessTokenPair accessTokenPair, Session.Root root) {
		this.appKeyPair = appKeyPair;
		this.accessTokenPair = accessTokenPair;
		this.root = root;
	}

	public AuthSession(AppKeyPair appKeyPair, Session.Root root) {
		this(appKeyPair, null, root);
	}
}
