/*
 * Tests sign-in against the StubServer's data. ManualActivity signs in by queue number or customer
 * name and lets the user pick a project and scheme, and the choice is kept between screens.
 * CameraActivity signs in from QR codes, which the tests feed as a built NV21 preview frame. Each
 * result is checked on screen and in the server's schemes data, which queueEntry reads under the
 * server's lock.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.view.FilterDialog;
import com.android.view.HDialog;
import com.dtr.zbar.scan.CameraPreview;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ssm.activity.CameraActivity;
import com.ssm.activity.ManualActivity;
import com.ssm.activity.SignInResultActivity;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The order is result, queue number, customer, user, scheme. Tests compare whole lists, so a
	 * value shown in the wrong view fails.
	 */
	private static List<String> result(Activity a) {
		return Arrays.asList(text(a, R.id.signresult_tv_result), text(a, R.id.signresult_tv_num), text(a, R.id.signresult_tv_customer),
				text(a, R.id.signresult_tv_username), text(a, R.id.signresult_tv_projectname));
	}

	private static ManualActivity manual() throws Exception {
		ManualActivity m = Robolectric.buildActivity(ManualActivity.class).setup().get();
		// The scheme button is filled only after the projects and schemes come back from the
		// server, so a non-empty label means the screen is ready.
		waitFor(() -> text(m, R.id.manual_btn_getsaleproject).length() > 0);
		return m;
	}

	/** Types the input, presses the button and waits for the result table (cleared by resign first). */
	private static void sign(ManualActivity m, String input, int button) throws Exception {
		// Resign empties the result table first, so the wait below cannot be met by the previous
		// result.
		m.findViewById(R.id.manual_btn_resign).performClick();
		((EditText) m.findViewById(R.id.manual_txt_num)).setText(input);
		m.findViewById(button).performClick();
		waitFor(() -> text(m, R.id.signresult_tv_result).length() > 0);
	}

	/** Picks a row of the list dialog that is showing and returns the rows. */
	private static String pick(int row) throws Exception {
		// Checks the type and isShowing together, because an earlier dialog can still be the
		// latest one.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FilterDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// The list is the second child of the dialog's root layout inside content. A change to
		// that layout breaks this lookup.
		ListView l = (ListView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		String rows = "";
		// Each row is followed by a semicolon, so two rows give "a;b;".
		for (int i = 0; i < l.getCount(); i++)
			rows += l.getItemAtPosition(i) + ";";
		// Clicks through the ListView itself with no row view. This still reaches the item click
		// listener.
		l.performItemClick(null, row, 0);
		return rows;
	}

	private JSONObject queueEntry(String faId, String queueNo) {
		// Walks the shared data while holding the same lock the tests take when they change it.
		synchronized (server) {
			for (Object f : server.data().getJSONArray("schemes"))
				if (((JSONObject) f).getString("FaId").equals(faId))
					for (Object e : ((JSONObject) f).getJSONArray("queue"))
						if (((JSONObject) e).getString("QueueNo").equals(queueNo))
							return (JSONObject) e;
		}
		// A missing scheme or queue number fails the test, with the number as the message.
		throw new AssertionError(queueNo);
	}

	private boolean signed(String faId, String queueNo) {
		return queueEntry(faId, queueNo).getBooleanValue("signed");
	}

	@Test
	public void manualSignInByNumberAndByName() throws Exception {
		login("zhangsan", "123456");
		ManualActivity m = manual();
		assertEquals("阳光花园", text(m, R.id.manual_btn_getproject));
		assertEquals("阳光花园一期认筹", text(m, R.id.manual_btn_getsaleproject));
		// Input 1 signs in queue number 0001, as the result row shows, so a short number is
		// padded.
		sign(m, "1", R.id.sign);
		assertEquals(Arrays.asList("签到成功", "0001", "王小明", "张三", "阳光花园一期认筹"), result(m));
		assertTrue(signed("F01", "0001"));
		// the same number again: the server's error is shown
		sign(m, "0001", R.id.manual_btn_submit);
		assertTrue(text(m, R.id.signresult_tv_result).startsWith("排号0001已于"));
		assertEquals("", text(m, R.id.signresult_tv_num));
		m.findViewById(R.id.manual_btn_resign).performClick();
		assertEquals(Arrays.asList("", "", "", "", ""), result(m));
		assertEquals("", text(m, R.id.manual_txt_num));
		// a name that several customers share gives the list to pick from
		((EditText) m.findViewById(R.id.manual_txt_num)).setText("王小");
		m.findViewById(R.id.sign).performClick();
		// The matches are listed with their numbers. Picking row 1 signs in the second customer
		// with no further button press.
		assertEquals("王小明-0001(点击签到);王小红-0002(点击签到);", pick(1));
		waitFor(() -> text(m, R.id.signresult_tv_result).length() > 0);
		assertEquals(Arrays.asList("签到成功", "0002", "王小红", "张三", "阳光花园一期认筹"), result(m));
		// one match signs in at once
		sign(m, "赵敏", R.id.sign);
		assertEquals(Arrays.asList("签到成功", "0003", "赵敏", "李四", "阳光花园一期认筹"), result(m));
		((EditText) m.findViewById(R.id.manual_txt_num)).setText("无此人");
		m.findViewById(R.id.sign).performClick();
		// When nothing matches there is only a toast and no result table, so the wait is on the
		// toast.
		waitFor(() -> "找不到数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pickedProjectReloadsSchemesAndIsRestored() throws Exception {
		login("zhangsan", "123456");
		// The controller is kept so this instance can be destroyed before a new screen shows what
		// was restored.
		ActivityController<ManualActivity> c = Robolectric.buildActivity(ManualActivity.class).setup();
		ManualActivity m = c.get();
		waitFor(() -> text(m, R.id.manual_btn_getsaleproject).length() > 0);
		m.findViewById(R.id.manual_btn_getproject).performClick();
		// Projects are listed in server order. Row 1 is the second project, and its scheme then
		// fills the scheme button.
		assertEquals("阳光花园;翡翠湾;", pick(1));
		waitFor(() -> text(m, R.id.manual_btn_getsaleproject).equals("翡翠湾开盘选房"));
		sign(m, "1", R.id.sign);
		assertEquals(Arrays.asList("签到成功", "0001", "孙立", "李四", "翡翠湾开盘选房"), result(m));
		// Destroying the first screen shows the choice is kept outside that instance.
		c.pause().stop().destroy();
		ManualActivity again = manual();
		assertEquals("翡翠湾", text(again, R.id.manual_btn_getproject));
		assertEquals("翡翠湾开盘选房", text(again, R.id.manual_btn_getsaleproject));
	}

	@Test
	public void manualInputErrors() throws Exception {
		synchronized (server) {
			// Removed before login, so the screen's very first load finds no scheme for the first
			// project.
			server.data().getJSONArray("schemes").remove(0); // 阳光花园 has no scheme now
		}
		login("zhangsan", "123456");
		ManualActivity m = Robolectric.buildActivity(ManualActivity.class).setup().get();
		// The toast comes from an asynchronous answer, so the test waits for it.
		waitFor(() -> "楼盘不存在方案".equals(ShadowToast.getTextOfLatestToast()));
		m.findViewById(R.id.sign).performClick();
		// Empty input is checked before the scheme, so this message comes first.
		assertEquals("请输入排号或客户姓名", ShadowToast.getTextOfLatestToast());
		((EditText) m.findViewById(R.id.manual_txt_num)).setText("1");
		m.findViewById(R.id.sign).performClick();
		assertEquals("请先选择活动方案", ShadowToast.getTextOfLatestToast());
		// Clears the latest toast, so the next assertion sees only the toast this click raises.
		ShadowToast.reset();
		m.findViewById(R.id.manual_btn_getsaleproject).performClick();
		assertEquals("楼盘不存在方案", ShadowToast.getTextOfLatestToast());
		// a project with a scheme, then back to the one without: the first one's scheme is not used
		m.findViewById(R.id.manual_btn_getproject).performClick();
		pick(1);
		waitFor(() -> text(m, R.id.manual_btn_getsaleproject).equals("翡翠湾开盘选房"));
		// Without this reset, the same message left from earlier would satisfy the wait below at
		// once.
		ShadowToast.reset();
		m.findViewById(R.id.manual_btn_getproject).performClick();
		pick(0);
		waitFor(() -> "楼盘不存在方案".equals(ShadowToast.getTextOfLatestToast()));
		// The scheme button is emptied as well, so signing in asks for a scheme again.
		assertEquals("", text(m, R.id.manual_btn_getsaleproject));
		m.findViewById(R.id.sign).performClick();
		assertEquals("请先选择活动方案", ShadowToast.getTextOfLatestToast());
	}

	/** Starts the scanner, lets its preview surface come up and feeds it one frame holding the QR code of text. */
	private static CameraActivity scan(Intent intent, String text) throws Exception {
		return feed(surface(Robolectric.buildActivity(CameraActivity.class, intent).setup().get()), text);
	}

	/** Lets the scanner's preview surface come up. */
	private static CameraActivity surface(CameraActivity a) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// The CameraPreview is the first child of capture_preview. Robolectric never creates its
		// surface, so the callbacks are called by hand with the preview's size.
		CameraPreview preview = (CameraPreview) ((ViewGroup) a.findViewById(R.id.capture_preview)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, preview.getWidth(), preview.getHeight());
		}
		return a;
	}

	private static CameraActivity feed(CameraActivity a, String text) throws Exception {
		// The scanner's camera is read by reflection, because its preview size decides the frame's
		// layout.
		Camera camera = ReflectionHelpers.getField(a, "mCamera");
		// The frame holds width×height luma bytes plus half as many chroma bytes, so 640×480 gives
		// 460800 bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21: the Y plane is the picture, here a 200 px QR code in the middle of a white frame
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 255 in every byte makes the luma plane white.
		Arrays.fill(frame, (byte) 255);
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// Each dark module is written at an offset that centres the 200 px code. At 640×480 its
		// top-left corner lands at column 220, row 140.
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				if (qr.get(x, y))
					frame[(size.height / 2 - 100 + y) * size.width + size.width / 2 - 100 + x] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
		return a;
	}

	/** Feeds the scanner the code of a queue number and checks that it signed in and went on to the result. */
	private void signsIn(CameraActivity a, String faId, String queueNo) throws Exception {
		// The code text is the scheme id and the queue number joined by a comma.
		feed(a, faId + "," + queueNo);
		// peek leaves the intent in place, so the next line can still take it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(SignInResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(signed(faId, queueNo));
	}

	@Test
	public void qrFrameSignsInAndShowsResult() throws Exception {
		login("zhangsan", "123456");
		CameraActivity a = scan(new Intent(), "F01,0002");
		assertEquals("二维码签到", text(a, R.id.title));
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(SignInResultActivity.class.getName(), started.getComponent().getClassName());
		// The scanner finishes itself after handing over to the result screen.
		assertTrue(a.isFinishing());
		assertTrue(signed("F01", "0002"));
		// The result screen is built from the very intent the scanner started, so what it shows
		// comes only from that intent's extras.
		SignInResultActivity r = Robolectric.buildActivity(SignInResultActivity.class, started).setup().get();
		assertEquals(Arrays.asList("签到成功", "0002", "王小红", "张三", "阳光花园一期认筹"), result(r));
		r.findViewById(R.id.signresult_tbv_rescan).performClick();
		assertEquals(CameraActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		// the same code again is refused: the scanner says why and offers to scan again
		CameraActivity b = scan(new Intent(), "F01,0002");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof HDialog);
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The message quotes the signTime the server stored at the first sign-in, so it is read
		// back from the same entry.
		assertTrue(withText(ask, "排号0002已于" + queueEntry("F01", "0002").getString("signTime") + "签到，不能重复签到，是否重新扫描？") != null);
		withText(ask, "确定").performClick();
		// After confirming, barcodeScanned is false and the scanner stays open for another scan.
		assertFalse(ReflectionHelpers.<Boolean>getField(b, "barcodeScanned"));
		assertFalse(b.isFinishing());
		assertEquals(null, shadowOf(b).peekNextStartedActivity());
		// the same scanner takes the next code as it took the first
		signsIn(b, "F01", "0003");
	}

	@Test
	public void qrForProjectInfoOrDiscountReturnsTheCode() throws Exception {
		login("zhangsan", "123456");
		String[][] callers = { { "IPADProjectInfoActivity", "扫描二维码" }, { "YHDDMain", "优惠活动" } };
		for (String[] from : callers) {
			// The from extra names the caller, and the title shows which mode the scanner is in.
			CameraActivity a = scan(new Intent().putExtra("from", from[0]), "F01,0001");
			assertEquals(from[1], text(a, R.id.title));
			waitFor(() -> a.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
			assertEquals("F01,0001", shadowOf(a).getResultIntent().getStringExtra("qrCode"));
		}
		// Neither mode signs anyone in, so the entry stays unsigned.
		assertFalse(signed("F01", "0001"));
	}

	@Test
	public void qrSignInNetworkErrorOffersRescan() throws Exception {
		login("zhangsan", "123456");
		int closed;
		// The socket binds a free port and closes at once, leaving a port with nothing listening,
		// so requests through the proxy fail to connect.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		StubServer.proxy(closed);
		CameraActivity a = scan(new Intent(), "F01,0002");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof HDialog);
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(withText(ask, "签到失败，请检查网络，是否重新扫描？") != null);
		// The proxy is restored before confirming, so the rescan's request reaches the server.
		StubServer.proxy(server.port());
		withText(ask, "确定").performClick();
		signsIn(a, "F01", "0002");
	}

	@Test
	public void scannerWorksAgainAfterLeavingAndReturning() throws Exception {
		login("zhangsan", "123456");
		ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup();
		// A full pause, stop, restart cycle. surface then raises the preview callbacks on the
		// screen that came back.
		c.pause().stop().restart().start().resume();
		signsIn(surface(c.get()), "F01", "0002");
		// back after a short pause closes the scanner
		ActivityController<CameraActivity> d = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup();
		// Only pause and resume, with no stop in between.
		d.pause().resume();
		d.get().findViewById(R.id.backButton).performClick();
		assertTrue(d.get().isFinishing());
	}
}
