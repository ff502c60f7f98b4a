/*
 * Tests the project documents list, the document page with its tabs and queue-number scan, and the
 * shared web screen, all after a login to the stub server. The documents screen loads the first
 * project's documents, and a dialog switches the project. Rows open either a room query web screen
 * or a document page that carries the session cookie. Web view state is read through
 * ShadowPageWebView, whose last field holds the most recently created view. The tab list dialog is
 * driven through its adapter's row views.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.view.HWebView;
import com.android.util.SharedPreferenceUtils;
import com.ssm.activity.CameraActivity;
import com.ssm.activity.HWebViewActivity;
import com.ssm.activity.PADListActivity;
import com.ssm.activity.PADProjectInfoActivity;
import com.ssm.activity.PersonInfoActivity;
import com.ssm.common.Constant;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.IPADProject;
import com.ssm.model.ProjectResult;
import com.ssm.model.SaleProject;
import com.ssm.model.SaleProjectResult;
import com.ssm.service.ProjectService;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebChromeClient;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class ProjectDocumentsTest extends ServerTestBase {

	private static ShadowPageWebView page(WebView w) {
		return (ShadowPageWebView) shadowOf(w);
	}

	private static View shownDialog() {
		// Returns the root view the latest dialog put into its content area.
		return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Clicks child i of row n of the tab list dialog (0 title: switch, 1 ×: close). */
	private static void tabListRow(int n, int i) {
		ListView rows = (ListView) shownDialog();
		((ViewGroup) rows.getAdapter().getView(n, null, rows)).getChildAt(i).performClick();
	}

	/** Opens the documents screen and waits for the first project's documents. */
	private static PADListActivity documents() throws Exception {
		login("zhangsan", "123456");
		PADListActivity a = Robolectric.buildActivity(PADListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.queryList);
		// The first project has three documents, so a count of 3 means the first load has
		// finished.
		waitFor(() -> list.getCount() == 3);
		return a;
	}

	@Test
	public void listsProjectDocumentsSwitchesProjectAndOpensPages() throws Exception {
		PADListActivity a = documents();
		ListView list = a.findViewById(R.id.queryList);
		assertEquals("阳光花园", ((Button) a.findViewById(R.id.projectButton)).getText().toString());
		assertEquals("通用版", ((IPADProject) list.getItemAtPosition(0)).getDocumentname());
		assertEquals("价格表", ((IPADProject) list.getItemAtPosition(2)).getDocumentname());

		a.findViewById(R.id.toolButton).performClick();
		// In the project dialog, child 1 is the choice list, and position 1 is the second project,
		// which has two documents.
		ListView choices = (ListView) ((ViewGroup) shownDialog()).getChildAt(1);
		choices.performItemClick(null, 1, 1);
		waitFor(() -> list.getCount() == 2);
		assertEquals("翡翠湾", ((Button) a.findViewById(R.id.projectButton)).getText().toString());
		assertEquals("认购书", ((IPADProject) list.getItemAtPosition(1)).getDocumentname());

		// The first document row opens the room query web screen. The second row opens the
		// document page for docid 201, page 1, and its URL has more query text after that prefix.
		list.performItemClick(null, 0, 0);
		Intent room = shadowOf(a).getNextStartedActivity();
		assertEquals(HWebViewActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(Url.ROOMQUERY, room.getStringExtra("URL"));
		list.performItemClick(null, 1, 1);
		Intent doc = shadowOf(a).getNextStartedActivity();
		assertEquals(PADProjectInfoActivity.class.getName(), doc.getComponent().getClassName());
		assertTrue(doc.getStringExtra("url").startsWith(Url.REQUEST_URL_ROOT + "/Setting/Print/Print.aspx?mod=print&docid=201&pageno=1"));
	}

	@Test
	public void noProjectGivesMessage() throws Exception {
		synchronized (server) {
			// With no projects served, the screen shows a toast instead of a list.
			server.data().getJSONArray("areas").clear();
		}
		login("zhangsan", "123456");
		Robolectric.buildActivity(PADListActivity.class).setup();
		waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.noloupan).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void projectAndSchemeNamesStayOnePerEntryOnEveryCall() throws Exception {
		login("zhangsan", "123456");
		ProjectResult projects = new ProjectService().getProject(RuntimeEnvironment.getApplication());
		SaleProject scheme = new SaleProject();
		scheme.setName("一期认购方案");
		ArrayList<SaleProject> list = new ArrayList<SaleProject>();
		list.add(scheme);
		SaleProjectResult schemes = new SaleProjectResult();
		schemes.setProjects(list);
		// Running the checks twice shows that each getter returns one name per entry, with nothing
		// added again on a second call.
		for (int call = 0; call < 2; call++) {
			assertEquals("[阳光花园, 翡翠湾]", projects.getProjectNames().toString());
			assertEquals("[A01, A02]", projects.getProjectIDs().toString());
			assertEquals("[一期认购方案]", schemes.getProjectNames().toString());
		}
	}

	@Test
	public void documentPageOpensWithSessionAsTabsAndScanFillsQueueNo() throws Exception {
		PADListActivity list = documents();
		((ListView) list.findViewById(R.id.queryList)).performItemClick(null, 1, 1);
		Intent open = shadowOf(list).getNextStartedActivity();
		PADProjectInfoActivity a = Robolectric.buildActivity(PADProjectInfoActivity.class, open).setup().get();
		String url = open.getStringExtra("url");
		String sid = Organization.getInstance(a).getUser().getSessionID();
		// The document page sets the current session ID as a cookie for its URL before loading.
		assertTrue(CookieManager.getInstance().getCookie(url).contains("ASP.NET_SessionId=" + sid));
		WebView first = ShadowPageWebView.last;
		assertEquals(url, page(first).page);
		assertTrue(page(first).html.contains("认筹登记：请核对排号与客户信息。"));
		LinearLayout tabs = a.findViewById(R.id.tabContent);
		ViewGroup shown = a.findViewById(R.id.relativeLayout);
		waitFor(() -> tabs.getChildCount() == 1);
		assertEquals(first, shown.getChildAt(0));
		assertEquals("认筹登记表", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());

		a.findViewById(R.id.refreshButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Refresh reloads the current web view once and does not open another tab.
		assertEquals(1, shadowOf(first).getReloadInvocations());
		assertEquals(1, tabs.getChildCount());

		a.findViewById(R.id.qrbutton).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CameraActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("IPADProjectInfoActivity", scan.getStringExtra("from"));
		// A scanned code with a comma puts the part after the comma into the queue number field,
		// so "F01,0002" gives "0002". A code without a comma shows an error toast.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrCode", "F01,0002"));
		assertEquals("javascript:document.getElementById('txtRgQueueNo').value=\"0002\"", shadowOf(first).getLastLoadedUrl());
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrCode", "0002"));
		assertEquals("扫描数据出错，请重新扫描!", ShadowToast.getTextOfLatestToast());

		// a link opens in a second tab; the list dialog switches to the first, closes it (the second shows), then the second and the screen
		String next = Url.REQUEST_URL_ROOT + "/Setting/Print/Print.aspx?mod=print&docid=101&pageno=2";
		// A link to another print page opens a second web view in its own tab, and that view
		// becomes the shown one.
		shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, next);
		WebView second = ShadowPageWebView.last;
		waitFor(() -> tabs.getChildCount() == 2);
		assertTrue(page(second).html.contains("付款方式"));
		assertEquals(second, shown.getChildAt(0));
		a.findViewById(R.id.listButton).performClick();
		// Row 0, child 0 switches to the first tab. Child 1 closes the first tab, and the second
		// tab is shown. Closing the only tab left finishes the screen.
		tabListRow(0, 0);
		assertEquals(first, shown.getChildAt(0));
		a.findViewById(R.id.listButton).performClick();
		tabListRow(0, 1);
		// The dialog is cancelled and the looper idled so the close takes effect before the shown
		// view is checked.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(second, shown.getChildAt(0));
		assertEquals(1, tabs.getChildCount());
		a.findViewById(R.id.listButton).performClick();
		tabListRow(0, 1);
		assertTrue(a.isFinishing());
	}

	@Test
	public void webPageHasTitleWatermarkAndLogsInAgainThroughBridge() throws Exception {
		login("zhangsan", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HWebViewActivity.class).putExtra("URL", Url.GWSP).putExtra("TITLE", "公函审批")
				.putExtra("WATERMARKTEXT", "张三 13800000001");
		// An expired session is stored before the screen starts, so the page's bridge call must
		// log in again to fetch fresh content.
		SharedPreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "sys", "session", "ASP.NET_SessionId=expired");
		HWebViewActivity a = Robolectric.buildActivity(HWebViewActivity.class, i).setup().get();
		assertEquals("公函审批", ((TextView) a.findViewById(R.id.title)).getText().toString());
		TextView mark = a.findViewById(R.id.watermark);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals("张三 13800000001", mark.getText().toString());
		WebView web = (WebView) ((HWebView) a.findViewById(R.id.webview)).getChildAt(0);
		assertEquals(Url.GWSP, page(web).page);
		assertTrue(page(web).html.contains("app.reLoad()"));

		Object bridge = page(web).getJavascriptInterface("app");
		Method reLoad = bridge.getClass().getMethod("reLoad");
		// setAccessible lets invoke work even when the bridge's class is not public.
		reLoad.setAccessible(true);
		reLoad.invoke(bridge);
		waitFor(() -> page(web).html.contains("关于五一促销活动的通知"));
		String sid = Organization.getInstance(a).getUser().getSessionID();
		// After the bridge logs in again, the cookie for the page holds the new session ID, not
		// the expired one.
		assertEquals("ASP.NET_SessionId=" + sid, CookieManager.getInstance().getCookie(Url.GWSP));
	}

	@Test
	public void detailsShowServedUser() throws Exception {
		login("zhangsan", "123456");
		PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		TextView name = a.findViewById(R.id.person_name);
		waitFor(() -> "张三".equals(name.getText().toString()));
		assertEquals("示例地产", ((TextView) a.findViewById(R.id.person_company)).getText().toString());
		assertEquals("置业顾问", ((TextView) a.findViewById(R.id.person_post)).getText().toString());
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.person_mobile)).getText().toString());
		assertEquals("zhangsan@example.com", ((TextView) a.findViewById(R.id.person_email)).getText().toString());
	}

	/** The web screen on a page of the app's server, logged in. */
	private static HWebView webScreen() {
		// Logs in and opens the web screen on the approval page. It returns the wrapper view,
		// whose first child is the web view.
		login("zhangsan", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HWebViewActivity.class).putExtra("URL", Url.GWSP).putExtra("TITLE", "公函审批");
		return Robolectric.buildActivity(HWebViewActivity.class, i).setup().get().findViewById(R.id.webview);
	}

	@Test
	public void webSessionStaysOnTheAppHostAndRefreshLoadsThePageAgain() throws Exception {
		HWebView h = webScreen();
		WebView web = (WebView) h.getChildAt(0);
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		String image = "http://www.slides.example/weixin/Slide/Image?id=1";
		// A resource from another host is loaded and intercepted without getting the app's session
		// cookie.
		client.onLoadResource(web, image);
		client.shouldInterceptRequest(web, image);
		assertNull(CookieManager.getInstance().getCookie(image));
		// an error, then 刷新: the page itself loads again, not its last resource
		client.onReceivedError(web, -2, "", Url.GWSP);
		h.findViewById(R.id.refresh).performClick();
		assertEquals(Url.GWSP, page(web).page);
		// a link to another host gets no session either
		String slides = "http://www.slides.example/weixin/Slide/Index?pid=A01";
		client.shouldOverrideUrlLoading(web, slides);
		assertEquals(slides, page(web).page);
		assertNull(CookieManager.getInstance().getCookie(slides));
	}

	@Test
	public void webClientsSetAfterTheViewIsMadeAreUsed() throws Exception {
		HWebView h = webScreen();
		// One-element arrays let the anonymous clients record the values for the assertions below.
		String[] finished = new String[1];
		int[] progress = new int[1];
		h.setBgyWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
			@Override
			public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
				finished[0] = url;
			}
		});
		h.setBgyWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
				progress[0] = newProgress;
			}
		});
		// Clients set after the view was built still receive the page-finished callback and the
		// final progress of 100.
		h.loadUrl(Url.MORE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Url.MORE, finished[0]);
		assertEquals(100, progress[0]);
	}

	@Test
	public void webDownloadIsNamedWithOrWithoutQuotesOrHeader() throws Exception {
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", x -> {
			// Only the Attach.ashx path gets an unquoted filename header. The other path has no
			// header, so its name must come from the last part of the URL path. Each body is the
			// request path, which shows which request produced each file.
			if (x.getRequestURI().getPath().equals("/Attach.ashx"))
				x.getResponseHeaders().set("Content-Disposition", "attachment; filename=plan.txt");
			byte[] b = x.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		files.start();
		try {
			HWebView h = webScreen();
			// Keeps requests to the loopback address off any HTTP proxy configured for the JVM.
			System.setProperty("http.nonProxyHosts", "127.0.0.1");
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			String root = "http://127.0.0.1:" + files.getAddress().getPort();
			for (String[] c : new String[][] { { "/Attach.ashx", "plan.txt" }, { "/docs/price.txt", "price.txt" } }) {
				ShadowToast.reset();
				shadowOf((WebView) h.getChildAt(0)).getDownloadListener().onDownloadStart(root + c[0], "", "", "text/plain", 0);
				// This toast comes after the file is saved, when no WPS app is installed to open
				// it, so it marks the end of the download.
				waitFor(() -> "检测系统尚未安装wps软件,请下载安装！".equals(ShadowToast.getTextOfLatestToast()));
				// /Attach.ashx saves as plan.txt, and /docs/price.txt saves as price.txt, both
				// under Constant.PROGRAMROOT.
				assertEquals(c[0], new String(Files.readAllBytes(new File(Constant.PROGRAMROOT, c[1]).toPath()), StandardCharsets.UTF_8));
			}
		} finally {
			files.stop(0);
		}
	}
}
