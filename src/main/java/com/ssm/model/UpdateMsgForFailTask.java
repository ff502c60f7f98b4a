/*
 * Runs once on a timer thread: it marks the given message as timed out in the message database,
 * then broadcasts an intent carrying the message.
 */
package com.ssm.model;

import android.content.Context;
import android.content.Intent;

import com.ssm.db.KuaiXinMsgDB;

import java.util.TimerTask;

/**
 * @Description: 网络线程请求服务器失败后执行的任务,将消息状态更新为失败,并通知界面进行更新
 * 
 */

public class UpdateMsgForFailTask extends TimerTask {

	private KuaiXinMsg msg = null;
	private Context ctx = null;

	public UpdateMsgForFailTask(Context ctx, KuaiXinMsg imMsg) {
		this.msg = imMsg;
		this.ctx = ctx;
	}

	@Override
	public void run() {
		update();

	}

	private void update() {
		// With a null message or context, the task does nothing and sends no broadcast.
		if (msg != null && ctx != null) {
			// 提交失败
			KuaiXinMsgDB.getInstance(ctx).sendMsgTimeOut(msg);
			// The database update comes first, so the stored state is already failed when
			// receivers get the broadcast.
			Intent intent = new Intent();
			// Receivers must register for this exact action string to be told of the timeout.
			intent.setAction("YFSENDTIMEOUT");
			intent.putExtra("msg", msg);
			ctx.sendBroadcast(intent);

		}
	}

}
