/*
 * Robolectric tests of a customer's log tab, the log-type picker and entry screens, the survey web
 * pages and JSON bean filling, all run against a local server whose data the tests seed and read
 * back. The static helpers chain into one flow. logs opens the log tab of an InfoTabsActivity and
 * waits for its rows. picker starts CustomerLogTypeActivity from that tab. tile clicks a grid tile
 * and returns the screen it started. row and content then read an entry and its saved text. Server
 * data is always touched inside synchronized (server), because the app's requests reach it while
 * the test thread reads.
 */
package com.youfang.activity;

import static com.youfang.activity.CustomerInfoTest.child;
import static com.youfang.activity.CustomerInfoTest.choose;
import static com.youfang.activity.CustomerInfoTest.open;
import static com.youfang.activity.CustomerInfoTest.set;
import static com.youfang.activity.CustomerInfoTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evlenor.activity.SalesSystem.CustomerManagement.AddCustomerActivity;
import com.evlenor.activity.SalesSystem.CustomerManagement.CustomerLogNormalActivity;
import com.evlenor.activity.SalesSystem.CustomerManagement.CustomerLogTousuActivity;
import com.evlenor.activity.SalesSystem.CustomerManagement.CustomerLogTypeActivity;
import com.evlenor.activity.SalesSystem.CustomerManagement.InfoTabsActivity;
import com.evlenor.activity.SalesSystem.CustomerManagement.QuestioActivity;
import com.lidroid.xutils.JsonUtil;
import com.lidroid.xutils.view.annotation.JsonInject;
import com.ssm.model.Area;
import com.ssm.model.CustomerLog;
import com.ssm.model.Customers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowRealTabHost.class, ShadowRealTabHost.Spec.class, ShadowRealTabHost.NoSandbox.class, ShadowRealTabHost.Child.class, ShadowPageWebView.class })
public class CustomerLogTest extends ServerTestBase {

	// Switches the host to its log tab and returns that tab's list once loaded rows appear;
	// callers then read entries through row, which skips the header.
	static ListView logs(InfoTabsActivity host) throws Exception {
		host.findViewById(R.id.tab_button_gotolog).performClick();
		ListView list = (ListView) child(host, InfoTabsActivity.TAB_SECOND).findViewById(R.id.listview);
		waitFor(() -> list.getCount() > 2); // besides the header and footer rows
		return list;
	}

	static CustomerLog row(ListView list, int i) {
		// Position 0 is the list header, so entry i sits at adapter position i + 1; the tests
		// expect a freshly saved log at row(list, 0).
		return (CustomerLog) list.getItemAtPosition(i + 1);
	}

	/** A log's content as the app saved it on the server (the list rows carry only the digest). */
	String content(CustomerLog log) {
		// Matches the row's Id against every server log; the result is null when the server holds
		// no log with that Id.
		synchronized (server) {
			for (Object o : server.data().getJSONArray("logs"))
				if (((JSONObject) o).getString("Id").equals(log.getId()))
					return ((JSONObject) o).getString("varchar01");
		}
		return null;
	}

	static CustomerLogTypeActivity picker(InfoTabsActivity host) {
		// The tool button belongs to the log tab's child activity, not the host, so both the click
		// and the started-activity lookup go through that child.
		Activity list = child(host, InfoTabsActivity.TAB_SECOND);
		list.findViewById(R.id.toolButton).performClick();
		return started(list, CustomerLogTypeActivity.class);
	}

	static <T extends Activity> T tile(Activity picker, int tile, Class<T> screen) {
		// Clicks a tile by its grid position; the tests use 0 and 2 for the general screen, where
		// 2 is titled 来访, and 4 for the complaint screen.
		shadowOf((GridView) picker.findViewById(R.id.gridview)).performItemClick(tile);
		return started(picker, screen);
	}

	@Test
	public void generalLogAndComplaintAreSavedAndListed() throws Exception {
		synchronized (server) { // a full first page: the reload after a save starts again at page 1
			// Twenty manual logs, Ids X10 to X29, for customer C001.
			for (int i = 10; i < 30; i++)
				server.data().getJSONArray("logs").add(JSONObject.parseObject("{Id:'X" + i + "',cstid:'C001',LogType:'来电',CreatedDate:'2024-01-" + i + "',IsManual:'True'}"));
		}
		InfoTabsActivity host = open("C001", "0", "yx");
		ListView list = logs(host);
		// 22 rows are one full page of 20 logs plus the header and footer rows.
		assertEquals(22, list.getCount());
		CustomerLogTypeActivity type = picker(host);
		Activity normal = tile(type, 2, CustomerLogNormalActivity.class);
		assertEquals("来访", ((TextView) normal.findViewById(R.id.title)).getText().toString());
		set(normal, R.id.content, "带家人看了样板间");
		normal.findViewById(R.id.toolButton).performClick();
		// All three must hold: the entry screen finished, the picker finished with it, and the
		// reloaded list's top row has the new type.
		waitFor(() -> normal.isFinishing() && type.isFinishing() && "来访".equals(row(list, 0).getLogType()));
		assertEquals("带家人看了样板间", content(row(list, 0)));
		CustomerLogTypeActivity type2 = picker(host);
		type2.findViewById(R.id.toolButton).performClick(); // starts the picker again
		// The tile is clicked on the second picker, the one started from type2, not on type2
		// itself.
		Activity tousu = tile(started(type2, CustomerLogTypeActivity.class), 4, CustomerLogTousuActivity.class);
		set(tousu, R.id.content, "交房延期");
		set(tousu, R.id.method, "已致电解释");
		tousu.findViewById(R.id.toolButton).performClick();
		waitFor(() -> tousu.isFinishing() && "投诉".equals(row(list, 0).getLogType()));
		assertEquals("交房延期", content(row(list, 0)));
		// Still 22 after two saves: each reload fetched page 1 again instead of appending, so the
		// list stays one page plus header and footer.
		assertEquals(22, list.getCount());
	}

	@Test
	public void editedLogKeepsItsCustomer() throws Exception {
		ListView list = logs(open("C001", "0", "yx"));
		// The list's context is the tab's child activity, which starts the detail screens.
		Activity logList = (Activity) list.getContext();
		shadowOf(list).performItemClick(1); // 更名, written by the system: read only
		Activity system = started(logList, CustomerLogNormalActivity.class);
		// The detail screen fills its content asynchronously, so the comparison waits until the
		// field has text.
		waitFor(() -> ((EditText) system.findViewById(R.id.content)).length() > 0);
		assertEquals("由【陈壹】更改为【陈一】", ((EditText) system.findViewById(R.id.content)).getText().toString());
		// For a log written by the system the save button is hidden.
		assertEquals(View.GONE, system.findViewById(R.id.toolButton).getVisibility());
		shadowOf(list).performItemClick(2); // 来访
		Activity normal = started(logList, CustomerLogNormalActivity.class);
		EditText content = (EditText) normal.findViewById(R.id.content);
		waitFor(() -> content.length() > 0);
		content.setText("客户改为关注四房");
		normal.findViewById(R.id.toolButton).performClick();
		// An edit reports success only by this toast, and the screen stays open, unlike a new
		// entry.
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("客户改为关注四房", content(row(list, 1)));
		assertFalse(normal.isFinishing());
		synchronized (server) {
			// After the edit, the server's first log still names customer C001.
			assertEquals("C001", server.data().getJSONArray("logs").getJSONObject(0).getString("cstid"));
		}
	}

	@Test
	public void aFailedSaveSaysSoAndKeepsWhatWasTyped() throws Exception {
		InfoTabsActivity host = open("C001", "0", "yx");
		logs(host);
		CustomerLogTypeActivity type = picker(host);
		// Both entry screens are started from the same picker without closing it, so both stay
		// open to save in turn.
		Activity normal = tile(type, 0, CustomerLogNormalActivity.class);
		Activity tousu = tile(type, 4, CustomerLogTousuActivity.class);
		set(normal, R.id.content, "回访未接通");
		set(tousu, R.id.content, "交房延期");
		// With the server stopped both saves fail, and each screen reports a different toast text.
		server.stop();
		normal.findViewById(R.id.toolButton).performClick();
		waitFor(() -> "提交信息失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		tousu.findViewById(R.id.toolButton).performClick();
		waitFor(() -> "通讯失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(normal.isFinishing() || tousu.isFinishing());
		assertEquals("回访未接通", ((EditText) normal.findViewById(R.id.content)).getText().toString());
		assertEquals("交房延期", ((EditText) tousu.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void aSurveyPageReloadedInPlaceKeepsItsOneTab() throws Exception {
		login("zhangsan", "123456");
		Customers c = new Customers();
		c.setCstid("C001");
		c.setIscj("0");
		// Built directly with a Customers extra: cstid C001, iscj "0".
		QuestioActivity q = Robolectric.buildActivity(QuestioActivity.class, new Intent().putExtra("customer", c)).setup().get();
		ViewGroup tabs = (ViewGroup) q.findViewById(R.id.tabContent), page = (ViewGroup) q.findViewById(R.id.relativeLayout);
		// Idling lets the first page load and add its tab.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tabs.getChildCount());
		((WebView) page.getChildAt(0)).reload(); // as a posted form loads into the same page
		shadowOf(Looper.getMainLooper()).idle();
		// Reloading the page in place adds no second tab.
		assertEquals(1, tabs.getChildCount());
	}

	@Test
	public void surveyOpensWithTheSessionAndPagesBecomeTabs() throws Exception {
		login("zhangsan", "123456");
		Area a = new Area();
		a.setAreaid("A01");
		a.setAreaname("阳光花园");
		AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, new Intent().putExtra("area", a)).setup().get();
		// Waits until a view with id 2 exists; set fills it below.
		waitFor(() -> add.findViewById(2) != null);
		set(add, R.id.customer_name, "钱七");
		set(add, R.id.customer_mobilephone, "13800000077");
		set(add, 2, "三房");
		add.findViewById(R.id.sureandinputbutton).performClick();
		// Saving finishes the add screen, which has started QuestioActivity.
		waitFor(add::isFinishing);
		QuestioActivity q = started(add, QuestioActivity.class);
		ViewGroup tabs = (ViewGroup) q.findViewById(R.id.tabContent), page = (ViewGroup) q.findViewById(R.id.relativeLayout);
		WebView list = (WebView) page.getChildAt(0);
		// The URL is captured before idling, while it is still the first load.
		String url = shadowOf(list).getLastLoadedUrl();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("调研问卷", list.getTitle()); // not the session-timeout page
		assertEquals("http://www.portal.example/Object/Survey/SurveyLst.aspx?type=%E6%84%8F%E5%90%91%E5%AE%A2%E6%88%B7&tid=C1001&tsid=", url);
		// Simulates the list page navigating to a survey, url plus S1; the client opens it as a
		// new tab shown at child 0, so the count becomes 2.
		shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, url + "S1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tabs.getChildCount());
		assertEquals("来访问卷", ((WebView) page.getChildAt(0)).getTitle());
		// listButton opens a chooser of open tabs; choosing the list tab swaps that same WebView
		// back into the page container.
		q.findViewById(R.id.listButton).performClick();
		choose("调研问卷");
		assertEquals(list, page.getChildAt(0));
		q.findViewById(R.id.listButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog's content holds the tab ListView as its first child; row 1 is the second tab.
		ListView rows = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		withText(rows.getChildAt(1), "×").performClick(); // closes 来访问卷
		// After the close and the cancel, one tab remains and the list page is the one shown.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tabs.getChildCount());
		assertEquals(list, page.getChildAt(0));
	}

	/** A bean as JsonUtil fills it: each field from the first of its keys that the answer has. */
	public static class Counted {
		/**
		 * count is looked up first; the JSON in the test below has only total, so total supplies
		 * it.
		 */
		@JsonInject({ "count", "total" })
		public int count;
		@JsonInject("name")
		public String name;
	}

	@Test
	public void jsonFillsANumberFromItsSecondKey() throws Exception {
		// Takes an org.json JSONObject, unlike the fastjson objects used elsewhere in this file.
		Counted c = (Counted) JsonUtil.jsonToObject(new org.json.JSONObject("{\"total\":3,\"name\":\"回访\"}"), Counted.class);
		assertEquals(3, c.count);
		assertEquals("回访", c.name);
	}
}
