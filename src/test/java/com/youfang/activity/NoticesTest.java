/*
 * Tests the notice list and notice detail screens against the stub server after a login. The list
 * loads asynchronously into the activity's list field, and the tests wait on its size or titles.
 * Covered here are keyword search, pull-to-refresh, advanced search with paging, and downloading
 * an attachment from the detail page's web view. Some tests change the server's shared JSON data
 * under the server's monitor. One test temporarily points the stub server's proxy at a second
 * local server and points it back in a finally block.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.view.PullListView;
import com.ssm.activity.YXGWInfoActivity;
import com.ssm.activity.YXGWListActivity;
import com.ssm.model.YXGW;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class NoticesTest extends ServerTestBase {

	/**
	 * Logs in, starts the list screen, and waits until exactly the expected number of notices has
	 * loaded.
	 */
	private YXGWListActivity notices(int expected) throws Exception {
		login("zhangsan", "123456");
		YXGWListActivity a = Robolectric.buildActivity(YXGWListActivity.class).setup().get();
		waitFor(() -> a.list.size() == expected);
		return a;
	}

	/**
	 * Each title is followed by a ";", so three notices give a string ending in ";" and an empty
	 * list gives "".
	 */
	private static String titles(YXGWListActivity a) {
		StringBuilder b = new StringBuilder();
		for (YXGW g : a.list) {
			b.append(g.getTitle()).append(';');
		}
		return b.toString();
	}

	private static void pull(View v, float y) {
		// All events share one timestamp. The first move to y=30 starts the pull, and the second
		// move carries it to y.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 30, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
	}

	@Test
	public void listShowsNoticesNewestFirstAndRowOpensDetail() throws Exception {
		YXGWListActivity a = notices(3);
		assertEquals("四月销售简报;关于五一促销活动的通知;财务报销流程调整;", titles(a));
		PullListView list = a.findViewById(R.id.supportlistView);
		// The row is clicked by position and id 3, and the started detail screen receives the
		// served URL for that notice.
		list.performItemClick(null, 3, 3);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(YXGWInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://www.portal.example/Notice/View.aspx?id=3", i.getStringExtra("url"));
		a.findViewById(R.id.backButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void keywordSearchAndPullToRefresh() throws Exception {
		YXGWListActivity a = notices(3);
		EditText key = a.findViewById(R.id.searchText);
		a.findViewById(R.id.seachButton).performClick();
		// An empty keyword gives the same toast from the search button and from the keyboard
		// search action. The toast is reset in between so the second check cannot pass on the
		// first toast.
		assertEquals(a.getString(R.string.yxgw_noinput), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(a.getString(R.string.yxgw_noinput), ShadowToast.getTextOfLatestToast());
		key.setText("促销");
		a.findViewById(R.id.seachButton).performClick();
		waitFor(() -> a.list.size() == 1);
		assertEquals("关于五一促销活动的通知;", titles(a));
		key.setText("财务");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A second search replaces the first search's result instead of adding to it.
		waitFor(() -> titles(a).equals("财务报销流程调整;"));
		// Pulling down 600 pixels refreshes the list. That restores all three notices and clears
		// the keyword box.
		pull(a.findViewById(R.id.supportlistView), 600);
		waitFor(() -> a.list.size() == 3);
		assertEquals("", key.getText().toString());
	}

	@Test
	public void advancedSearchLoadsMoreWithItsCriteria() throws Exception {
		// The server's data is changed while holding the server's monitor, because the server
		// object shares that data.
		synchronized (server) {
			JSONArray all = server.data().getJSONArray("notices");
			// Adding 22 weekly reports to the three served notices gives 25. Their dates run from
			// 2023-06-01 to 2023-06-22, which %02d pads to two digits.
			for (int n = 1; n <= 22; n++) {
				all.add(new JSONObject().fluentPut("id", "w" + n).fluentPut("title", "第" + n + "周销售周报").fluentPut("createtime", String.format("2023-06-%02d", n))
						.fluentPut("creater", "李四").fluentPut("dept", "销售一部").fluentPut("reviewer", "王五").fluentPut("content", "").fluentPut("attachments", new JSONArray()));
			}
		}
		// The first page holds 20 of the 25 notices.
		YXGWListActivity a = notices(20);
		a.findViewById(R.id.toolButton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dept)).setText("销售一部");
		d.findViewById(R.id.begin).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0)).updateDate(2023, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2023-05-01", ((EditText) d.findViewById(R.id.begin)).getText().toString());
		d.findViewById(R.id.sure).performClick();
		// With the department filter, the first page is the April brief followed by weeks 22 down
		// to 4, which is 20 rows. Row 1 is therefore week 22.
		waitFor(() -> a.list.get(1).getTitle().equals("第22周销售周报"));

		PullListView list = a.findViewById(R.id.supportlistView);
		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
		waitFor(() -> a.list.size() == 23);
		for (YXGW g : a.list) {
			assertEquals("销售一部", g.getDept());
		}
		assertEquals("四月销售简报", a.list.get(0).getTitle());
		assertEquals("第1周销售周报", a.list.get(22).getTitle());
	}

	@Test
	public void attachmentDownloadsUnderItsNameAndOpens() throws Exception {
		synchronized (server) {
			((JSONObject) server.data().getJSONArray("notices").get(0)).getJSONArray("attachments").getJSONObject(0).put("name", "promotion.doc");
		}
		login("zhangsan", "123456");
		Intent open = new Intent().putExtra("url", "http://www.portal.example/Notice/View.aspx?id=1");
		YXGWInfoActivity a = Robolectric.buildActivity(YXGWInfoActivity.class, open).setup().get();
		WebView web = a.findViewById(R.id.webView);
		ShadowPageWebView page = (ShadowPageWebView) shadowOf(web);
		assertTrue(page.html.contains("五一期间全盘九五折"));
		// Takes the first relative Attach link in the page HTML and resolves it against the page
		// URL.
		Matcher link = Pattern.compile("href=\"(Attach[^\"]*)\"").matcher(page.html);
		assertTrue(link.find());
		String attach = URI.create(page.page).resolve(link.group(1)).toString();

		// With external storage removed, the download stops with a toast. Mounting it again lets
		// the same link download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		page.getWebViewClient().shouldOverrideUrlLoading(web, attach);
		assertEquals("需要SD卡。", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		page.getWebViewClient().shouldOverrideUrlLoading(web, attach);
		waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		File saved = new File(Environment.getExternalStorageDirectory(), "promotion.doc");
		assertEquals("五一促销方案：全盘九五折，活动时间五月一日至五月五日。", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		// After a successful download, the file is opened with a VIEW intent for its file URI.
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(saved), view.getData());

		// a server that names the file without quotes: the name is kept whole
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", x -> {
			byte[] body = "本周例会改到周五。".getBytes("UTF-8");
			x.getResponseHeaders().set("Content-Disposition", "attachment; filename=plan.txt");
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		bare.start();
		StubServer.proxy(bare.getAddress().getPort());
		try {
			// The first download's success toast is cleared so the wait below can only be
			// satisfied by this download.
			ShadowToast.reset();
			page.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.portal.example/Notice/Plan.aspx");
			waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Points the stub server's proxy back at its own port so later tests reach the usual
			// data.
			StubServer.proxy(server.port());
			bare.stop(0);
		}
		File plan = new File(Environment.getExternalStorageDirectory(), "plan.txt");
		assertEquals("本周例会改到周五。", new String(Files.readAllBytes(plan.toPath()), "UTF-8"));
	}
}
