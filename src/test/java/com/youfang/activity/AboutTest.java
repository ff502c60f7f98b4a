/*
 * Robolectric tests of the About screen, opened from the side menu. The first test checks the
 * version and update date, shows the QR dialog and saves the QR image under the SD card root. The
 * second raises the server's apk version and checks that the update button then shows the update
 * prompt.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.util.UIUtil;
import com.android.view.ForceAskDialog;
import com.evlenor.activity.frame.MainFrame;
import com.ssm.activity.AboutActivity;
import com.ssm.common.Constant;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends ServerTestBase {

	@Test
	public void aboutShowsVersionDateAndQrAndSavesTheQr() throws Exception {
		MainFrame frame = SideMenuTest.start("", "");
		shadowOf(SideMenuTest.list(frame, R.id.list)).performItemClick(2);
		// The wait repeats until the content frame holds an AboutActivity, and only then are its
		// views read.
		waitFor(() -> frame.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutActivity);
		assertEquals("V1.0", ((TextView) frame.findViewById(R.id.version)).getText().toString());
		assertEquals("2015-06-01", ((TextView) frame.findViewById(R.id.updateDate)).getText().toString());
		frame.findViewById(R.id.qrandroid).performClick();
		AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(qr.isShowing());
		// Checks that the dialog's image was made from R.drawable.qrcode, not just that some image
		// shows.
		assertEquals(R.drawable.qrcode, shadowOf(((ImageView) shadowOf(qr).getView()).getDrawable()).getCreatedFromResId());
		frame.findViewById(R.id.saveButton).performClick();
		File saved = new File(Constant.SDCARDROOT, "DCIM/Camera/appqrcode.png");
		// A non-empty file shows the bitmap was written, and the toast must name the same path.
		assertTrue(saved.length() > 0);
		assertEquals("二维码已保存到" + saved.getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateButtonOffersANewerServerVersion() throws Exception {
		// Reset first: the field is static, so a value left by an earlier test could otherwise
		// satisfy the wait below.
		Constant.serverVersion = 0;
		MainFrame frame = SideMenuTest.start("", "");
		shadowOf(SideMenuTest.list(frame, R.id.list)).performItemClick(2);
		waitFor(() -> Constant.serverVersion == 1.0 && frame.findViewById(R.id.updatebutton) != null);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ForceAskDialog);
		// Holding the server's lock keeps this edit from interleaving with other code that locks
		// the same object; 1.1 is then newer than the 1.0 already fetched.
		synchronized (server) {
			server.data().getJSONObject("apk").put("version", "1.1");
		}
		frame.findViewById(R.id.updatebutton).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ForceAskDialog);
		assertEquals("发现新版本，是否下载更新？", ((ForceAskDialog) ShadowDialog.getLatestDialog()).getContent());
		// The update prompt must appear without UIUtil's static progressDialog being set.
		assertNull(ReflectionHelpers.getStaticField(UIUtil.class, "progressDialog"));
	}
}
