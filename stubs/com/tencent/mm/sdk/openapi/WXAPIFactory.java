// Plain stand-in of the old WeChat SDK's WXAPIFactory, written for this app: no link to a WeChat client, so nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class WXAPIFactory {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			public boolean registerApp(String id) {
				registered = id;
				return isWXAppInstalled();
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean isWXAppSupportAPI() {
				// Only whether WeChat is installed; the SDK also checks that the installed version
				// supports the API.
				return isWXAppInstalled();
			}

			/** Nothing can carry the request to WeChat here, so it is never sent. */
			public boolean sendReq(BaseReq req) {
				Log.w("WXAPI", "WeChat is not reachable; request type " + req.getType() + " of app " + registered + " not sent");
				return false;
			}
		};
	}
}
