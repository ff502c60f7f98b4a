/*
 * Drives MainFrame's side menu. start writes the menu list and order to the menu_info preferences
 * before building the activity, so the menu reads them when it is created. tap opens the menu,
 * clicks a row and waits for the menu to close. The tests then check the content fragment, the
 * list titles, the stored menus string, toasts and started intents.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenor.activity.frame.MainFrame;
import com.evlenor.activity.tool.CalculatorActivity;
import com.evlenor.activity.tool.CompassActivity;
import com.evlenor.activity.tool.CountActivity;
import com.evlenor.activity.tool.MirrorActivity;
import com.evlenor.activity.tool.PersontaxCountActivity;
import com.evlenor.activity.tool.TorchActivity;
import com.ssm.activity.AboutActivity;
import com.ssm.activity.LoginActivity;
import com.ssm.activity.SalesMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends ServerTestBase {

	MainFrame frame;

	/**
	 * Uses commit rather than apply, so the values are written before setup creates the activity
	 * that reads them. Entries are names, each ending with a dash.
	 */
	static MainFrame start(String menus, String order) {
		RuntimeEnvironment.getApplication().getSharedPreferences("menu_info", Context.MODE_PRIVATE).edit()
				.putString("menus", menus).putString("menusPosition", order).commit();
		return Robolectric.buildActivity(MainFrame.class).setup().get();
	}

	static ListView list(MainFrame frame, int id) {
		// Looks inside the view of the fragment in menu_frame, so that fragment must already be
		// attached.
		return (ListView) frame.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(id);
	}

	static List<String> titles(ListView list) {
		// Idling first lets adapter changes posted to the main looper land before anything is
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> l = new ArrayList<String>();
		// Each row view is built fresh from the adapter, so the result does not depend on which
		// rows the ListView has laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		return l;
	}

	Fragment content() {
		return frame.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	void tap(int position) throws Exception {
		View menu = frame.findViewById(R.id.menu_frame); // shown only while the side menu is open
		// Toggling with a null view opens the menu. The wait then confirms the menu is shown
		// instead of assuming it happened at once.
		frame.onToggleClick(null);
		waitFor(menu::isShown);
		shadowOf(list(frame, R.id.list)).performItemClick(position);
		// Waits for the menu to close, so the next tap starts from a closed menu.
		waitFor(() -> !menu.isShown());
	}

	@Test
	public void eachEntryOpensItsScreenAndASecondTapOnlyClosesTheMenu() throws Exception {
		String all = "即时通信平台-售楼系统-指南针-手电筒-房贷计算器-计算器-镜子-个税计算器-关于-故障反馈-";
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers a front camera, so the mirror screen has one to open when its row is tapped.
		ShadowCamera.addCameraInfo(0, front);
		frame = start(all, all);
		Class<?>[] screens = { LoginActivity.class, CompassActivity.class, TorchActivity.class, CountActivity.class,
				CalculatorActivity.class, MirrorActivity.class, PersontaxCountActivity.class, AboutActivity.class };
		Fragment before = content();
		for (int i = 0; i < screens.length; i++) {
			// Row 0 is left out, so row i+1 opens screens[i]. For example, row 1 opens the login
			// screen because no one is logged in yet.
			tap(i + 1);
			assertEquals(screens[i], content().getClass());
		}
		assertNotSame(before, content());
		before = content();
		// Tapping the about row while that screen is already shown, and then row 0, both keep the
		// same fragment instance.
		tap(8);
		tap(0);
		assertSame(before, content());
		// Once logged in, row 1 opens the sales screen instead of the login screen. A second tap
		// on it keeps that instance.
		login("zhangsan", "123456");
		tap(1);
		assertTrue(content() instanceof SalesMainActivity);
		before = content();
		tap(1);
		assertSame(before, content());
	}

	@Test
	public void swipedRowDeletesOnlyNonKeyEntries() throws Exception {
		// Only the two calculators are stored, yet the other entries still appear in the list.
		frame = start("房贷计算器-计算器-", "");
		ListView list = list(frame, R.id.list);
		assertEquals(Arrays.asList("即时通信平台", "售楼系统", "房贷计算器", "计算器", "关于", "故障反馈"), titles(list));
		// Position 3 is the second calculator. Deleting it rewrites the stored menus string so
		// that only the first calculator is left.
		swipe(list, 3).performClick();
		assertEquals(Arrays.asList("即时通信平台", "售楼系统", "房贷计算器", "关于", "故障反馈"), titles(list));
		assertEquals("房贷计算器-", RuntimeEnvironment.getApplication().getSharedPreferences("menu_info", 0).getString("menus", null));
		// Position 3 now holds the about entry. It is refused with a toast, and the list keeps
		// five rows.
		swipe(list, 3).performClick();
		assertEquals("系统关键应用,不能删除", ShadowToast.getTextOfLatestToast());
		assertEquals(5, titles(list).size());
	}

	/** Slides the row open with the finger and returns its delete area. */
	static View swipe(ListView list, int position) {
		View row = list.getChildAt(position);
		// Starts 5 px inside the right edge, halfway down the row. Ten moves of 30 px and then an
		// up at 300 px drag the finger 300 px to the left.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 5;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The event times rise by 10 ms per move, so the list sees a steady drag instead of a
		// jump.
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x - 30 * i, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x - 300, y, 0));
		// One second of looper time lets the row finish opening before its scroll is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(row.getScrollX() > 0);
		return row.findViewById(R.id.holder);
	}

	@Test
	public void faultReportAsksThenSendsAnEmail() throws Exception {
		frame = start("", "");
		// With nothing stored, row 3 is the fault-report entry, and it asks for confirmation in a
		// dialog first.
		shadowOf(list(frame, R.id.list)).performItemClick(3);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		// The app starts a chooser, and the real mail intent travels inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(frame).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("示例地产销售系统Android版运行故障-"));
		assertEquals("故障内容", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backTwiceLeavesToTheHomeScreen() throws Exception {
		frame = start("", "");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back is consumed and only shows a toast. Nothing is started until the second
		// back.
		assertTrue(frame.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(frame).getNextStartedActivity());
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(shadowOf(frame).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
