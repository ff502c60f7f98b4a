/*
 * shareToWX checks that WeChat is installed, takes a shot of the activity, and wraps it with a
 * small JPEG thumbnail. It then sends the message to a chat or to the timeline and shows a toast
 * on failure. checkWXVersion runs only the install and API checks and reports the result.
 */
package com.ssm.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.util.AppHelper;
import com.android.util.UIUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * 把当前界面截图分享到微信（好友或朋友圈）
 */
public class WeiXinService {

	public static void shareToWX(Activity act, IWXAPI api, boolean toTimeline) {
		if (!api.isWXAppInstalled()) {
			UIUtil.showToast(act, "您还没有安装微信");
			return;
		}
		Bitmap bmp = AppHelper.shot(act);
		WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
		// 缩略图
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, Math.max(1, 100 * bmp.getHeight() / bmp.getWidth()), true);
		// The thumbnail built above is 100 px wide with its height scaled to match: a 720x1280
		// shot gives 128000 / 720 = 177. For a very wide shot the height would round to 0, so
		// Math.max keeps it at 1.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
		msg.thumbData = out.toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		if (!api.sendReq(req)) {
			UIUtil.showToast(act, "分享失败");
		}
	}

	/** 分享到朋友圈前检查微信版本 */
	public static boolean checkWXVersion(Context ctx, IWXAPI api) {
		if (!api.isWXAppInstalled()) {
			UIUtil.showToast(ctx, "您还没有安装微信");
			return false;
		}
		if (!api.isWXAppSupportAPI()) {
			UIUtil.showToast(ctx, "您的微信版本不支持分享到朋友圈");
			return false;
		}
		return true;
	}
}
