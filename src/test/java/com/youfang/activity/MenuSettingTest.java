/*
 * Tests the side menu settings list, where rows can be reordered by drag, ticked or unticked, and
 * saved with the sure button. The list helpers come from SideMenuTest. The ticked helper reads
 * only rows that exist as list children, so the tall h800dp screen lets all ten rows be counted.
 * Saving writes the ticked titles in list order to the menu_info preferences. The frame's side
 * menu is rebuilt from that list, and a later launch reads it back.
 */
package com.youfang.activity;

import static com.youfang.activity.SideMenuTest.list;
import static com.youfang.activity.SideMenuTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evlenor.activity.frame.MainFrame;
import com.evlenor.activity.frame.MainMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MenuSettingTest extends ServerTestBase {

	/**
	 * Clicks the add button and runs the main looper so the settings list is built before it is
	 * looked up.
	 */
	static ListView open(MainFrame frame) {
		frame.findViewById(R.id.addFuncButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return list(frame, R.id.draglist);
	}

	static CheckBox check(ListView list, int row) {
		return (CheckBox) list.getChildAt(row).findViewById(R.id.check);
	}

	/**
	 * Returns the titles of the rows whose check box is ticked, in row order, paired with titles
	 * by index.
	 */
	static List<String> ticked(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			if (check(list, i).isChecked())
				l.add(titles(list).get(i));
		return l;
	}

	/** Long-presses row from, drags it onto row to and lets go. */
	static void drag(ListView list, int from, int to) {
		View a = list.getChildAt(from), b = list.getChildAt(to);
		// Both the press and the release use the horizontal middle of the list, and the finger
		// ends at the vertical middle of the target row.
		float x = list.getWidth() / 2f, y = b.getTop() + b.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, a.getTop() + a.getHeight() / 2f, 0));
		// One second of idle time holds the press long enough for the long-press that starts a
		// drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dragTickAndSureSaveTheMenuInOrder() throws Exception {
		MainFrame frame = SideMenuTest.start("", "");
		ListView list = open(frame);
		// The default order has ten entries, and four of them start ticked.
		assertEquals(Arrays.asList("即时通信平台", "售楼系统", "指南针", "手电筒", "房贷计算器", "计算器", "镜子", "个税计算器", "关于", "故障反馈"),
				titles(list));
		assertEquals(Arrays.asList("即时通信平台", "售楼系统", "关于", "故障反馈"), ticked(list));
		// Moving row 5 to the top and then row 9 to position 2 gives the order below: the
		// calculator comes first, and the fault report lands after the first entry.
		drag(list, 5, 0);
		drag(list, 9, 2);
		List<String> order = Arrays.asList("计算器", "即时通信平台", "故障反馈", "售楼系统", "指南针", "手电筒", "房贷计算器", "镜子", "个税计算器", "关于");
		assertEquals(order, titles(list));
		// Rows 0, 4 and 7 become ticked. Row 5 is tapped twice, so it ends as it started. Row 9 is
		// a fixed entry, so it shows a toast and stays ticked.
		check(list, 0).performClick();
		check(list, 4).performClick();
		check(list, 5).performClick();
		check(list, 5).performClick();
		shadowOf(list).performItemClick(7);
		check(list, 9).performClick();
		assertEquals("固定模块，不能取消", ShadowToast.getTextOfLatestToast());
		assertTrue(check(list, 9).isChecked());
		frame.findViewById(R.id.sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> menu = Arrays.asList("计算器", "即时通信平台", "故障反馈", "售楼系统", "指南针", "镜子", "关于");
		// The saved value joins the ticked titles in list order, with a "-" after each one,
		// including the last.
		assertEquals("计算器-即时通信平台-故障反馈-售楼系统-指南针-镜子-关于-", RuntimeEnvironment.getApplication()
				.getSharedPreferences("menu_info", 0).getString("menus", null));
		assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MainMenu);
		// After saving, the side menu shows only the ticked titles, in the saved order.
		assertEquals(menu, titles(list(frame, R.id.list)));
		// the next start shows the saved menu, and the settings the saved order and ticks
		MainFrame next = Robolectric.buildActivity(MainFrame.class).setup().get();
		assertEquals(menu, titles(list(next, R.id.list)));
		ListView saved = open(next);
		assertEquals(order, titles(saved));
		assertEquals(menu, ticked(saved));
	}

	@Test
	public void aSecondTapOnARowUnticksItAndAFixedRowStaysTicked() throws Exception {
		ListView list = open(SideMenuTest.start("", ""));
		// Tapping row 2 ticks it, and the second tap on it unticks it again. Row 0 is a fixed
		// entry, so tapping it leaves it ticked.
		shadowOf(list).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("即时通信平台", "售楼系统", "指南针", "关于", "故障反馈"), ticked(list));
		shadowOf(list).performItemClick(2);
		shadowOf(list).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("即时通信平台", "售楼系统", "关于", "故障反馈"), ticked(list));
	}
}
