/*
 * Robolectric tests of the update check, steered by the version in the test server's "apk" entry.
 * With 2.0, MainFrame must show a ForceAskDialog. Its 确定 button only records an UpdateService
 * start, so the test runs that service itself to write youfang.apk, then checks the notification,
 * the install prompt and the install intent. With 0.9 or 1.0, no ForceAskDialog may appear.
 * server, waitFor and withText come from ServerTestBase.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.service.UpdateService;
import com.android.view.ForceAskDialog;
import com.evlenor.activity.frame.MainFrame;
import com.ssm.common.Constant;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTestBase {

	void serverVersion(String v) {
		// Writes under the server's lock so the change cannot interleave with other code that
		// synchronizes on it while reading the data.
		synchronized (server) {
			server.data().getJSONObject("apk").put("version", v);
		}
	}

	@Test
	public void newerVersionIsDownloadedThenOfferedForInstall() throws Exception {
		serverVersion("2.0");
		MainFrame frame = Robolectric.buildActivity(MainFrame.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ForceAskDialog);
		ForceAskDialog ask = (ForceAskDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本，是否下载更新？", ask.getContent());
		withText(ask.getWindow().getDecorView(), "确定").performClick();
		assertEquals("正在下载新版本，请稍候…", ask.getContent());
		Intent start = shadowOf(frame).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// Robolectric only records started services, so the recorded intent is handed to a built
		// UpdateService and handled here synchronously.
		Robolectric.buildIntentService(UpdateService.class, start).create().handleIntent();
		File apk = new File(Constant.PROGRAMROOT, "youfang.apk");
		assertTrue(apk.length() > 0);
		ShadowNotificationManager nm = shadowOf((NotificationManager) frame.getSystemService(Context.NOTIFICATION_SERVICE));
		Intent target = shadowOf(nm.getNotification(0).contentIntent).getSavedIntent();
		assertEquals(MainFrame.class.getName(), target.getComponent().getClassName());
		// Runs tasks queued on the main looper so the dialog can switch to the install question
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新版本已下载完成，是否安装？", ask.getContent());
		withText(ask.getWindow().getDecorView(), "确定").performClick();
		Intent install = shadowOf(frame).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(nm.getNotification(0));
	}

	@Test
	public void sameOrOlderVersionShowsNothing() throws Exception {
		for (String v : new String[] { "0.9", "1.0" }) {
			serverVersion(v);
			Robolectric.buildActivity(MainFrame.class).setup();
			// Waits until Constant.serverVersion matches the served value, so the check has
			// finished; otherwise the dialog assertion could pass before any answer arrived.
			waitFor(() -> Constant.serverVersion == Double.parseDouble(v));
			assertFalse(ShadowDialog.getLatestDialog() instanceof ForceAskDialog);
		}
	}
}
