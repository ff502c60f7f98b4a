// Plain stand-in of the Kuaipan SDK's KuaipanAPI, written for this app: it holds its session; no cloud is reachable.
package cn.kuaipan.android.openapi;

import android.content.Context;

public class KuaipanAPI {
	public final Context context;
	public final AuthSession session;

	public KuaipanAPI(Context context, AuthSession session) {
		this.context = context;
		this.session = session;
	}
}
