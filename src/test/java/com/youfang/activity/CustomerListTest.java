/*
 * Drives the customer list host against the stub server; each of its tabs shows one kind of
 * customer for the chosen project. open logs in and builds the host, and tab, rows and texts read
 * the shown tab's list back as plain text for matching. The static helpers here are also used by
 * the add-customer tests. addYx and logs read or change the server's data while holding its lock.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.view.FilterDialog;
import com.evlenor.activity.SalesSystem.CustomerManagement.MainTabsActivity;
import com.ssm.model.Customers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowRealTabHost.class, ShadowRealTabHost.Spec.class, ShadowRealTabHost.NoSandbox.class, ShadowRealTabHost.Child.class })
public class CustomerListTest extends ServerTestBase {

	static MainTabsActivity open(String user, String pwd) {
		login(user, pwd);
		// The login comes first, so the session is in place before the host is created.
		return Robolectric.buildActivity(MainTabsActivity.class).setup().get();
	}

	/** The shown tab's own view (its CustomerList's window). */
	static View tab(MainTabsActivity host) {
		// getCurrentView is the content of the selected tab, so the helpers follow tab switches.
		return ((TabHost) host.findViewById(R.id.tabHost)).getCurrentView();
	}

	/** Every text of the shown tab's list: header, rows and footer. */
	static String rows(MainTabsActivity host) {
		ListView lv = tab(host).findViewById(R.id.listview);
		ListAdapter a = lv.getAdapter();
		StringBuilder b = new StringBuilder();
		// Every adapter position is rendered afresh with getView, so header and footer rows count
		// too; positions are separated by newlines.
		for (int i = 0; i < a.getCount(); i++)
			b.append(texts(a.getView(i, null, lv))).append('\n');
		return b.toString();
	}

	static String texts(View v) {
		// A TextView yields its text plus a space, so neighbouring cells read as separate words;
		// other leaf views add nothing.
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder b = new StringBuilder();
		// Children are read depth-first in layout order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	static <T> T first(View v, Class<T> c) {
		if (c.isInstance(v))
			return c.cast(v);
		// Returns the first match in depth-first order, or null when the tree has none.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (first(((ViewGroup) v).getChildAt(i), c) != null)
				return first(((ViewGroup) v).getChildAt(i), c);
		return null;
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Picks an entry of the latest drop-down list (UIUtil.showSpinnerWindow). */
	static void pickFromDropDown(int index) {
		// The list sits inside the newest popup window, so the drop-down must already be showing.
		ListView l = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		// A null view is passed, so the listener receives only the position and the id.
		l.performItemClick(null, index, index);
	}

	static int logs(server.StubServer s, String cstid, String type) {
		int n = 0;
		synchronized (s) {
			// Counts the log entries that match both the customer id and the log type.
			for (Object o : s.data().getJSONArray("logs"))
				if (((JSONObject) o).getString("cstid").equals(cstid) && ((JSONObject) o).getString("LogType").equals(type))
					n++;
		}
		return n;
	}

	/** 20 more yx customers in A01, older than the served ones: the yx list then has two pages. */
	static void addYx(server.StubServer s) {
		synchronized (s) {
			JSONArray cs = s.data().getJSONArray("customers");
			// i runs from 10 to 29, so i=15 gives cstid X15 and a mobile of "135000000" plus "15",
			// eleven digits.
			for (int i = 10; i < 30; i++)
				cs.add(JSONObject.parseObject("{cstid:'X" + i + "',areaid:'A01',cstname:'客户" + i + "',cstxb:'女',csthandtel:'135000000" + i + "',cstkind:'跟进',gjdate:'2024-01-" + i + "',iscj:'0'}"));
		}
	}

	@Test
	public void listsShowServedCustomersOfEachKindAndPage() throws Exception {
		addYx(server);
		MainTabsActivity host = open("zhangsan", "123456");
		// The footer for loading more appears only when a second page exists.
		waitFor(() -> rows(host).contains("加载更多"));
		String yx = rows(host);
		// The first page holds the newest customers, so the oldest added one waits for the next
		// page.
		assertTrue(yx, yx.contains("陈一 男 13900000011 2024-05-01") && yx.contains("客户29") && !yx.contains("客户10"));
		assertEquals("阳光花园", ((TextView) tab(host).findViewById(R.id.title)).getText().toString());
		Set<Integer> bgs = new HashSet<Integer>();
		ListView lv = tab(host).findViewById(R.id.listview);
		// Row 1 is rendered 300 times; its background must differ between renders, cover 13
		// distinct drawables and include R.drawable.m.
		for (int i = 0; i < 300; i++)
			bgs.add(Shadows.shadowOf(lv.getAdapter().getView(1, null, lv).findViewById(R.id.contenttab).getBackground()).getCreatedFromResId());
		assertTrue(bgs.contains(R.drawable.m) && bgs.size() == 13);
		// Tapping the footer's text loads the next page.
		first(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv), TextView.class).performClick();
		waitFor(() -> rows(host).contains("客户10"));
		// After that, the footer says that everything has been loaded.
		assertTrue(rows(host).contains("已全部加载"));

		// The second tab lists another kind, shows a different column in place of the date, and
		// hides the add button.
		click(host, R.id.tab_button_2);
		waitFor(() -> rows(host).contains("周三"));
		assertTrue(rows(host).contains("周三 男 13700000013 1栋1单元101") && !rows(host).contains("陈一"));
		assertEquals(View.GONE, tab(host).findViewById(R.id.addButton).getVisibility());
		click(host, R.id.tab_button_5);
		waitFor(() -> rows(host).contains("郑五 男 13800000015 2栋2单元202"));
	}

	@Test
	public void userWithoutCustomerRightsGetsNopowerAndTheScreenCloses() throws Exception {
		// This user lacks the customer right, so the host shows a toast and closes.
		MainTabsActivity host = open("lisi", "654321");
		waitFor(() -> host.isFinishing());
		assertEquals(host.getString(R.string.nopower), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFindsByTheChosenTypeAndPullingBringsTheListBack() throws Exception {
		JSONArray types;
		synchronized (server) {
			// The search types are emptied so that a search without a chosen type can be tried.
			types = (JSONArray) server.data().remove("searchtypes");
			server.data().put("searchtypes", new JSONArray());
		}
		addYx(server);
		MainTabsActivity host = open("zhangsan", "123456");
		View t = tab(host);
		waitFor(() -> rows(host).contains("林二"));
		click(t, R.id.seachButton);
		// An empty search text is refused first.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((TextView) t.findViewById(R.id.searchText)).setText("林");
		click(t, R.id.seachButton);
		// With text but no type, the search is refused for lack of a type.
		assertEquals("请重新选择搜索类型", ShadowToast.getTextOfLatestToast());

		synchronized (server) {
			// The types are restored for the condition tap that follows.
			server.data().put("searchtypes", types);
		}
		click(t, R.id.condition);
		// Loading the types selects the first one, the customer name.
		waitFor(() -> ((TextView) t.findViewById(R.id.condition)).getText().toString().equals("客户姓名"));
		click(t, R.id.seachButton);
		waitFor(() -> !rows(host).contains("陈一"));
		// Only matching names remain, and none of the added customers.
		assertTrue(rows(host).contains("林二") && !rows(host).contains("客户"));
		click(t, R.id.condition);
		// Entry 1 of the type list searches by mobile number.
		pickFromDropDown(1);
		((TextView) t.findViewById(R.id.searchText)).setText("13900000011");
		click(t, R.id.seachButton);
		waitFor(() -> rows(host).contains("陈一") && !rows(host).contains("林二"));

		ListView lv = t.findViewById(R.id.listview);
		long now = SystemClock.uptimeMillis();
		// DOWN at y 0, then MOVE and UP at y 400, all at x 10, form a 400-pixel pull, which
		// reloads the unfiltered list.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			lv.onTouchEvent(MotionEvent.obtain(now, now, e[0], 10, e[1], 0));
		waitFor(() -> rows(host).contains("陈一") && rows(host).contains("林二"));
		// The pull also empties the search text.
		assertEquals("", ((TextView) t.findViewById(R.id.searchText)).getText().toString());
	}

	@Test
	public void aSearchThatCannotReachTheServerEndsItsLoading() throws Exception {
		MainTabsActivity host = open("zhangsan", "123456");
		View t = tab(host);
		// Waits until a type is filled in, or the search would be refused before it reaches the
		// network.
		waitFor(() -> rows(host).contains("林二") && ((TextView) t.findViewById(R.id.condition)).length() > 0);
		((TextView) t.findViewById(R.id.searchText)).setText("林");
		// With the server stopped, the search request fails.
		server.stop();
		((TextView) t.findViewById(R.id.searchText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> "网络异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// header is the list's private pull header, so it is read by reflection.
		View header = ReflectionHelpers.getField(t.findViewById(R.id.listview), "header");
		assertTrue(header.getPaddingTop() < 0); // "正在刷新..." put away, so the list can be pulled again
	}

	@Test
	public void theTabsArePausedResumedAndDestroyedWithTheHost() throws Exception {
		login("zhangsan", "123456");
		ActivityController<MainTabsActivity> c = Robolectric.buildActivity(MainTabsActivity.class).setup();
		Activity list = ((LocalActivityManager) ReflectionHelpers.getField(c.get(), "lam")).getActivity(MainTabsActivity.TAB_A);
		// mResumed is read by reflection to follow the embedded tab's lifecycle.
		assertTrue(ReflectionHelpers.<Boolean>getField(list, "mResumed"));
		c.pause();
		assertFalse(ReflectionHelpers.<Boolean>getField(list, "mResumed"));
		c.resume();
		assertTrue(ReflectionHelpers.<Boolean>getField(list, "mResumed"));
		// The tab is destroyed along with the host.
		c.pause().stop().destroy();
		assertTrue(list.isDestroyed());
	}

	@Test
	public void choosingAnotherProjectReloadsEveryTab() throws Exception {
		MainTabsActivity host = open("zhangsan", "123456");
		waitFor(() -> rows(host).contains("林二"));
		click(host, R.id.tab_button_2);
		waitFor(() -> rows(host).contains("周三"));
		click(host, R.id.tab_button_1);
		// Tapping the title opens the project filter dialog.
		click(tab(host), R.id.title);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FilterDialog);
		// Item 1 of its list is the second project, A02.
		first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		waitFor(() -> rows(host).contains("孙立"));
		assertFalse(rows(host).contains("林二"));
		assertEquals("翡翠湾", ((TextView) tab(host).findViewById(R.id.title)).getText().toString());
		// The host's area field now holds the new project.
		assertEquals("A02", host.area.getAreaid());
		click(host, R.id.tab_button_2);
		// The other tab is reloaded for the new project, which has no customers of that kind.
		waitFor(() -> rows(host).contains("暂无数据"));
		assertFalse(rows(host).contains("周三"));
	}

	@Test
	public void callSmsAndCopyFromARowLogTheCallAndTheMessage() throws Exception {
		MainTabsActivity host = open("zhangsan", "123456");
		waitFor(() -> rows(host).contains("林二"));
		ListView lv = tab(host).findViewById(R.id.listview);
		// Each choice pairs a menu label with the expected data URI prefix; copy starts nothing,
		// hence null.
		String[][] choices = { { host.getString(R.string.tel_call), "tel://" }, { host.getString(R.string.tel_msg), "smsto:" }, { host.getString(R.string.tel_copy), null } };
		for (String[] c : choices) {
			lv.getAdapter().getView(1, null, lv).findViewById(R.id.tel).performClick();
			withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), c[0]).performClick();
			Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(c[1] == null ? null : c[1] + "13900000011", i == null ? null : i.getDataString());
		}
		ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying leaves the number on the clipboard and shows a tip.
		assertEquals("13900000011", cm.getText().toString());
		assertEquals(host.getString(R.string.tel_copytips), ShadowToast.getTextOfLatestToast());
		// Only the call and the SMS are logged, each once, against C001.
		waitFor(() -> logs(server, "C001", "致电客户") == 1 && logs(server, "C001", "发短信") == 1);
	}

	@Test
	public void customersOrderByFollowUpDateAndTheSameDateIsEqual() {
		Customers a = new Customers(), b = new Customers(), c = new Customers();
		a.setGjdate("2024-05-01");
		b.setGjdate("2024-05-01");
		c.setGjdate("2024-06-01");
		// Equal dates compare as 0 in both directions.
		assertEquals(0, a.compareTo(b));
		assertEquals(0, b.compareTo(a));
		// An earlier date compares as exactly -1 and a later one as exactly 1, not just as
		// negative or positive.
		assertEquals(-1, a.compareTo(c));
		assertEquals(1, c.compareTo(a));
	}
}
