/*
 * Tests the tool screens hosted in MainFrame and several helper classes. show builds MainFrame
 * once per test and swaps the given fragment into the content area, as the side menu does. find
 * and the popup helpers then reach the views. The tests cover loan repayment against served and
 * cached rate plans, tax bands, sharing, the compass sensor, the mirror and torch cameras, file
 * moves and zips, list helpers, the multi-choice popup and the progress dialog.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.util.CameraUtil;
import com.android.util.ListUtil;
import com.android.util.SharedPreferenceUtils;
import com.android.util.UIUtil;
import com.android.view.CameraView;
import com.evlenor.activity.frame.MainFrame;
import com.evlenor.activity.tool.CompassActivity;
import com.evlenor.activity.tool.CountActivity;
import com.evlenor.activity.tool.MirrorActivity;
import com.evlenor.activity.tool.PersontaxCountActivity;
import com.evlenor.activity.tool.TorchActivity;
import com.ssm.common.FileUtils;
import com.ssm.model.KuaiXinFriends;
import com.ssm.service.RateService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends ServerTestBase {

	/**
	 * A cached plan list in the reply format: ret 1 and one default plan at 6% for both periods.
	 */
	private static final String OLD_PLAN = "{\"ret\":\"1\",\"info\":[{\"rateplanname\":\"旧利率\",\"ratefourfive\":\"0.06\",\"ratefiveup\":\"0.06\",\"is_default\":\"true\"}]}";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so lifecycle steps such as pause and resume can be driven on the same frame.
	 */
	private ActivityController<MainFrame> controller;
	private MainFrame frame;

	private MainFrame start() {
		controller = Robolectric.buildActivity(MainFrame.class).setup();
		return frame = controller.get();
	}

	/** Opens a tool as the side menu does. */
	private <T extends Fragment> T show(final T tool) throws Exception {
		// The frame is built on first use, so tests that need it earlier call start themselves.
		if (frame == null)
			start();
		frame.switchContent(tool);
		// The fragment's view may appear only after the switch has run, and find needs it.
		waitFor(() -> tool.getView() != null);
		return tool;
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V find(Fragment f, int id) {
		return (V) f.getView().findViewById(id);
	}

	private static void clickPopupItem(int i) {
		// The popup items are the direct children of the latest popup's content view, in order.
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(i).performClick();
	}

	private static Object payment(ListView rows, int row) {
		// Each row's adapter item is a map, and repayMoney is compared as a boxed integer.
		return ((Map<?, ?>) rows.getAdapter().getItem(row)).get("repayMoney");
	}

	@Test
	public void loanUsesTheServedDefaultPlanAndAnyChosenPlan() throws Exception {
		login("zhangsan", "123456");
		CountActivity count = show(new CountActivity());
		TextView way = find(count, R.id.currentway);
		waitFor(() -> way.getText().length() > 0);
		assertEquals("商业贷款基准利率", way.getText().toString());
		// The served plans are cached under the rate preference, and two plans are parsed back
		// from it.
		assertEquals(2, RateService.parseRateString(SharedPreferenceUtils.getPrefString(app, "rate", "rate", "")).size());

		TextView money = find(count, R.id.moneyEditText);
		money.setText("100000");
		ListView rows = find(count, R.id.repaylistView);
		// Entering the amount alone recalculates: six rows appear without a button press.
		assertEquals(6, rows.getAdapter().getCount());
		assertEquals(1875, payment(rows, 0)); // 5 years at ratefourfive 0.0475
		assertEquals(1055, payment(rows, 1)); // 10 years at ratefiveup 0.049

		TextView select = find(count, R.id.selectbutton);
		select.performClick();
		ListView plans = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		// Position 1 chooses the second served plan. The plan label changes and the select button
		// goes back to its default text.
		plans.performItemClick(null, 1, 1);
		assertEquals("公积金贷款利率", way.getText().toString());
		assertEquals("选择", select.getText().toString());
		assertEquals(977, payment(rows, 1)); // 0.0325

		// Clearing the amount only shows a toast, and the table keeps its last values.
		money.setText("");
		assertEquals("请输入贷款金额!", ShadowToast.getTextOfLatestToast());
		assertEquals(977, payment(rows, 1));
	}

	@Test
	public void loanFallsBackToTheCachedPlansWhenTheServerHasNone() throws Exception {
		login("zhangsan", "123456");
		SharedPreferenceUtils.setPrefString(app, "rate", "rate", OLD_PLAN);
		CountActivity count;
		TextView way;
		synchronized (server) { // the reply waits until the cached plan is seen
			// An empty rate list comes back, so the cached plan has to survive the reply.
			server.data().put("rates", new JSONArray());
			count = show(new CountActivity());
			way = find(count, R.id.currentway);
			assertEquals("旧利率", way.getText().toString());
			// Blanking the label lets the wait below tell when the reply has been handled, and
			// that handling has to put the cached plan back.
			way.setText("");
		}
		waitFor(() -> way.getText().length() > 0);
		assertEquals("旧利率", way.getText().toString());
		assertEquals(OLD_PLAN, SharedPreferenceUtils.getPrefString(app, "rate", "rate", ""));
		((TextView) find(count, R.id.moneyEditText)).setText("100000");
		// The cached 6% over 10 years on 100000 gives 1110 a month.
		assertEquals(1110, payment((ListView) find(count, R.id.repaylistView), 1));
	}

	@Test
	public void loanWaitsForAPlanAndANumberAndTheTenthPlanIsUsed() throws Exception {
		server.stop(); // no reply: only cached plans can be used
		CountActivity count = show(new CountActivity());
		((TextView) find(count, R.id.moneyEditText)).setText("100000"); // nothing cached yet
		// With no cached plan, an amount produces no table at all.
		assertEquals(null, ((ListView) find(count, R.id.repaylistView)).getAdapter());

		StringBuilder cached = new StringBuilder("{\"ret\":\"1\",\"info\":[");
		for (int i = 1; i <= 10; i++) // the tenth at 0.06, the others at 0.03
			cached.append(i > 1 ? "," : "").append("{\"rateplanname\":\"方案" + i + "\",\"ratefourfive\":\"0.0" + (i == 10 ? 6 : 3)
					+ "\",\"ratefiveup\":\"0.0" + (i == 10 ? 6 : 3) + "\",\"is_default\":\"false\"}");
		// Ten plans are cached and none is marked default.
		SharedPreferenceUtils.setPrefString(app, "rate", "rate", cached + "]}");
		count = show(new CountActivity());
		TextView money = find(count, R.id.moneyEditText);
		ListView rows = find(count, R.id.repaylistView);
		// A lone dot is not a number, so no table is built.
		money.setText(".");
		assertEquals(null, rows.getAdapter());
		money.setText("100000");
		// With no default plan the first one is used: 3% over 10 years on 100000 gives 965.
		assertEquals(965, payment(rows, 1));
		find(count, R.id.selectbutton).performClick();
		ListView plans = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		// Position 9 is the tenth plan, the only one at 6%, so the payment matches the 1110 above.
		plans.performItemClick(null, 9, 9);
		assertEquals("方案10", ((TextView) find(count, R.id.currentway)).getText().toString());
		assertEquals(1110, payment(rows, 1));
	}

	@Test
	public void taxFollowsTheBandTable() throws Exception {
		PersontaxCountActivity tax = show(new PersontaxCountActivity());
		TextView total = find(tax, R.id.total), take5 = find(tax, R.id.take5);
		TextView[] out = { find(tax, R.id.taxmoney), find(tax, R.id.afatertake), find(tax, R.id.afatertake5) };
		// The three outputs are the tax, the total minus the tax, and that amount minus the
		// deductions. So a tax of 2620 leaves 17380 and then 15380.
		total.setText("20000");
		take5.setText("2000");
		// (20000 - 2000 - 3500) × 25% - 1005
		assertEquals("2620 17380 15380", out[0].getText() + " " + out[1].getText() + " " + out[2].getText());
		// Deductions above the total are refused with a toast, and the outputs keep their last
		// values.
		take5.setText("25000");
		assertEquals("税前扣除的N险一金不能大于收入总额!", ShadowToast.getTextOfLatestToast());
		assertEquals("2620", out[0].getText().toString());
		// 17000 leaves 3000, below the 3500 threshold. The tax is 0, the total stays 20000, and
		// 3000 is left after deductions.
		take5.setText("17000");
		assertEquals("0 20000 3000", out[0].getText() + " " + out[1].getText() + " " + out[2].getText());
		((TextView) find(tax, R.id.basemoney)).setText("5000");
		// With the threshold raised to 5000, an income of 4500 is untaxed.
		total.setText("4500");
		take5.setText("0");
		assertEquals("0 4500 4500", out[0].getText() + " " + out[1].getText() + " " + out[2].getText());
		find(tax, R.id.resetbutton).performClick();
		// Reset empties the total, zeroes the deductions and sets the threshold back to 3500.
		assertEquals("|0|3500", total.getText() + "|" + take5.getText() + "|" + ((TextView) find(tax, R.id.basemoney)).getText());
	}

	@Test
	public void shareSendsAScreenshotByEmailAndWeChatIsNotInstalled() throws Exception {
		// Storage is mounted and has free space registered, so the screenshot can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		PersontaxCountActivity tax = show(new PersontaxCountActivity());
		View share = find(tax, R.id.personCountShareButton);
		// The first two items both end with the not-installed toast.
		for (int item = 0; item < 2; item++) {
			share.performClick();
			clickPopupItem(item);
			assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		}
		share.performClick();
		clickPopupItem(2);
		// The chooser is started from frame, the activity that hosts the tool.
		Intent chooser = shadowOf(frame).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("image/png", mail.getType());
		assertEquals(app.getString(R.string.emailTitle_shot), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri shot = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream points to a written file of non-zero size.
		assertTrue(new File(shot.getPath()).length() > 0);
	}

	@Test
	public void compassFollowsTheOrientationSensor() throws Exception {
		SensorManager sm = (SensorManager) start().getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is added before the compass starts, so it has one to listen to.
		shadowOf(sm).addSensor(orientation);
		CompassActivity compass = show(new CompassActivity());
		waitFor(() -> shadowOf(sm).hasListener(compass, orientation));
		TextView dir = find(compass, R.id.direNum);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { 34.6f, 0, 0 }).build());
		// 34.6 is shown cut to 34 in the north-east sector, and 200 falls in the south sector.
		assertEquals("东北方：34", dir.getText().toString());
		assertTrue(((View) find(compass, R.id.compass)).getAnimation() != null);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { 200f, 0, 0 }).build());
		assertEquals("南方：200", dir.getText().toString());
		show(new TorchActivity()); // leaving the compass lets the sensor go
		waitFor(() -> !shadowOf(sm).hasListener(compass, orientation));
	}

	@Test
	public void mirrorShowsTheFrontCameraUntilPaused() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Back camera at id 0 and front at id 1, so the opened id shows which one was chosen.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		MirrorActivity mirror = show(new MirrorActivity());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, frame.getRequestedOrientation());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		Camera camera = CameraUtil.getInstance().getFrontCamera();
		FrameLayout fl = find(mirror, R.id.camera_fl);
		CameraView preview = (CameraView) fl.getChildAt(0);
		// Robolectric creates no surface, so this callback is called by hand to attach the
		// preview.
		preview.surfaceCreated(preview.getHolder());
		assertSame(preview.getHolder(), shadowOf(camera).getPreviewDisplay());
		// Pausing removes the preview view and releases the camera.
		controller.pause();
		assertEquals(0, fl.getChildCount());
		assertTrue(shadowOf(camera).isReleased());
		controller.resume().postResume(); // paused but not stopped, e.g. under a dialog
		assertEquals(1, fl.getChildCount());
		// After resume, the camera CameraUtil holds is not released.
		assertEquals(false, shadowOf(CameraUtil.getInstance().getFrontCamera()).isReleased());
	}

	@Test
	public void torchTurnsTheFlashOnAndOff() throws Exception {
		// Without the flash feature, pressing the button only shows a toast.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		TorchActivity torch = show(new TorchActivity());
		TextView button = find(torch, R.id.torch_button);
		button.performClick();
		assertEquals("本机没有闪光灯", ShadowToast.getTextOfLatestToast());

		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		button.performClick();
		assertEquals("关闭", button.getText().toString());
		// The open camera is read from CameraUtil's private field.
		Camera camera = ReflectionHelpers.getField(CameraUtil.getInstance(), "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		button.performClick();
		assertEquals("打开", button.getText().toString());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// Turning the torch off sets the flash to off and releases the camera.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void aFailedCopyOrZipKeepsTheFileAndSendsNothing() throws Exception {
		File dir = Files.createTempDirectory("files").toFile(), src = new File(dir, "a.txt");
		Files.write(src.toPath(), "客户资料".getBytes("UTF-8"));
		// The target folder does not exist, so the move fails and the source keeps its content.
		FileUtils.moveFile(src.getPath(), dir + "/missing/a.txt");
		assertEquals("客户资料", new String(Files.readAllBytes(src.toPath()), "UTF-8"));
		FileUtils.moveFile(src.getPath(), dir + "/b.txt");
		assertTrue(!src.exists() && new File(dir, "b.txt").length() > 0);

		// a link to nothing cannot be read into the zip
		File folder = new File(dir, "folder");
		folder.mkdir();
		Files.createSymbolicLink(new File(folder, "gone.txt").toPath(), new File(dir, "gone").toPath());
		FileUtils.sendFileWithEmail(app, null, folder, "t", "m", false);
		// The application starts no intent.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void listHelpersKeepKeysApartAndFindOnlyFullMatches() {
		Intent i = new Intent();
		// Two keys on one intent must not overwrite each other.
		ListUtil.putListExtra(i, "areas", Arrays.asList("A01"));
		ListUtil.putListExtra(i, "projects", Arrays.asList("P01"));
		assertEquals(Arrays.asList("A01"), ListUtil.getListExtra(i, "areas"));
		assertEquals(Arrays.asList("P01"), ListUtil.getListExtra(i, "projects"));
		KuaiXinFriends f = new KuaiXinFriends();
		f.setUserName("张三");
		f.setSex("男");
		List<KuaiXinFriends> list = Arrays.asList(f);
		// Field names and values are both joined with dashes and matched pair by pair.
		assertEquals(f, ListUtil.find(list, "userName-sex", "张三-男"));
		// a field without a value, or a name without its value, is no match
		assertNull(ListUtil.find(list, "userName-mobile", "张三-13800000001"));
		assertNull(ListUtil.find(list, "userName-sex", "张三"));
	}

	@Test
	public void multiChoiceUncheckRemovesJustThatItem() throws Exception {
		start();
		List<String> items = Arrays.asList("一期(A区)", "A区", "B区");
		TextView chosen = new TextView(frame);
		String[][] cases = { { "0", "A区" }, { "1", "一期(A区)" } };
		for (String[] c : cases) {
			// Both entries are checked each round. Unchecking row 0 leaves A区 and unchecking row 1
			// leaves the first entry, although one name contains the other.
			chosen.setText("一期(A区),A区");
			UIUtil.showMultiSpinnerWindow(frame, items, frame.findViewById(R.id.content_frame), chosen, 0, null);
			ListView rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
			int n = Integer.parseInt(c[0]);
			// The row view is built from the adapter and passed in, since the popup's list may
			// have laid out no rows.
			rows.performItemClick(rows.getAdapter().getView(n, null, rows), n, n);
			assertEquals(c[1], chosen.getText().toString());
		}
	}

	@Test
	public void progressShowsAgainAfterOneWhoseWindowWentAway() throws Exception {
		start();
		// UIUtil holds the dialog itself, so dismiss takes no argument.
		UIUtil.showProgressDialog(frame, null);
		Dialog first = ShadowDialog.getLatestDialog();
		// its window removed (as the system does when its screen goes), so cancel throws
		frame.getWindowManager().removeViewImmediate(first.getWindow().getDecorView());
		// A dismiss that meets a removed window must not stop the next dialog from showing.
		UIUtil.dismissProgressDialog();
		UIUtil.showProgressDialog(frame, null);
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		UIUtil.dismissProgressDialog();
	}
}
