/*
 * Downloads an update file on the IntentService worker thread and mirrors its state in one
 * notification. The same builder is reused throughout. It starts as an ongoing 0% progress bar and
 * is posted again for each new percent. It ends either as a failure notice or as an
 * auto-cancelling completion notice. On success, a broadcast whose action is the package name
 * announces the finished download.
 */
package com.android.service;

import java.io.IOException;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.android.download.DownLoadHandler;
import com.android.download.DownloadTask;
import com.android.util.LogUtil;

/**
 * 下载新版本安装包：extras url、filePath、notifiyIcon(通知图标)、targetClassName(点通知打开的界面)。
 * 下载时通知(id 0)显示进度,下载完成后发出以包名为action的广播。
 */
public class UpdateService extends IntentService {

	private static final int NOTIFY_ID = 0;

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The component named by targetClassName, taken from this package, is opened when the
		// notification is tapped.
		Intent target = new Intent().setComponent(new ComponentName(this, intent.getStringExtra("targetClassName")));
		final Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(intent.getIntExtra("notifiyIcon", android.R.drawable.stat_sys_download))
				.setContentTitle(getString(com.android.volley.R.string.pub_update_downloading))
				.setContentIntent(PendingIntent.getActivity(this, 0, target, PendingIntent.FLAG_UPDATE_CURRENT))
				.setOngoing(true)
				.setProgress(100, 0, false);
		// Reusing NOTIFY_ID updates this one notification instead of stacking new ones.
		nm.notify(NOTIFY_ID, builder.build());
		try {
			// A blocking download works here because onHandleIntent already runs off the main
			// thread and handles one intent at a time.
			DownloadTask.download(intent.getStringExtra("url"), intent.getStringExtra("filePath"), new DownLoadHandler() {
				@Override
				public void onProgress(int progress) {
					nm.notify(NOTIFY_ID, builder.setProgress(100, progress, false).setContentText(progress + "%").build());
				}
			});
		} catch (IOException e) {
			LogUtil.i("更新下载失败:" + e);
			// Ongoing is cleared and the bar removed, so the user can dismiss the failure notice.
			nm.notify(NOTIFY_ID, builder.setOngoing(false).setProgress(0, 0, false)
					.setContentTitle(getString(com.android.volley.R.string.pub_fail_net)).setContentText(null).build());
			return;
		}
		nm.notify(NOTIFY_ID, builder.setOngoing(false).setAutoCancel(true).setProgress(0, 0, false)
				.setContentTitle(getString(com.android.volley.R.string.pub_update_downloadcomplete)).setContentText(null).build());
		// The broadcast carries no extras, so receivers learn only that the download finished, not
		// where the file is.
		sendBroadcast(new Intent(getPackageName()));
	}
}
