// Plain stand-in of the Kuaipan SDK's oauth Session, written for this app (no Kuaipan cloud here).
package cn.kuaipan.android.sdk.oauth;

public interface Session {
	/** The folder of the cloud drive that a session works in. */
	enum Root { APP_FOLDER }
}
