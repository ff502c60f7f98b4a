/*
 * Tests of login through MainFrame, the sales home hub, logout, session renewal, cloud keys, and
 * BGYVolley's re-login when the server has forgotten the session. tryLogin builds one MainFrame
 * per test and reuses it, so repeated attempts act on the same screen. content reports which
 * fragment fills the content frame, and the tests treat that fragment as the app's state.
 * restartServer replaces the server with a fresh one, so the stored session becomes unknown to it.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import com.android.util.SharedPreferenceUtils;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.SalesSystem.CustomerManagement.MainTabsActivity;
import com.evlenor.activity.frame.MainFrame;
import com.evlenor.activity.kuaixin.SearchFriendsActivity;
import com.ssm.activity.CameraActivity;
import com.ssm.activity.HWebViewActivity;
import com.ssm.activity.LoginActivity;
import com.ssm.activity.ManualActivity;
import com.ssm.activity.PADListActivity;
import com.ssm.activity.PersonInfoActivity;
import com.ssm.activity.PushListActivity;
import com.ssm.activity.SalesMainActivity;
import com.ssm.activity.YXGWListActivity;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.service.FolderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

	/**
	 * Null until the first tryLogin; mainFrameReloginReportsToItsHandler assigns it directly.
	 */
	private MainFrame frame;

	/**
	 * Fills the fields and clicks login without waiting; callers wait for the toast or fragment
	 * they expect.
	 */
	private void tryLogin(String name, String pwd, boolean remember) {
		if (frame == null)
			frame = Robolectric.buildActivity(MainFrame.class).setup().get();
		((EditText) frame.findViewById(R.id.login_txt_name)).setText(name);
		((EditText) frame.findViewById(R.id.login_txt_pwd)).setText(pwd);
		((CheckBox) frame.findViewById(R.id.remmber)).setChecked(remember);
		frame.findViewById(R.id.login_btn_login_bip).performClick();
	}

	private void logIn() throws Exception {
		tryLogin("zhangsan", "123456", false);
		waitFor(() -> content() instanceof SalesMainActivity);
	}

	private Fragment content() {
		return frame.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private String session() {
		// The stored session cookie; as the relogin test checks, it reads "ASP.NET_SessionId="
		// followed by the user's session id.
		return SharedPreferenceUtils.getPrefString(frame, "sys", "session");
	}

	/** A restarted server knows no session. */
	private void restartServer() throws Exception {
		server.stop();
		// Port 0 lets the system pick a free port, which proxy then routes requests to.
		server = StubServer.start(0);
		StubServer.proxy(server.port());
	}

	@Test
	public void rightPasswordShowsSalesHomeAndRemembers() throws Exception {
		tryLogin("zhangsan", "123456", true);
		waitFor(() -> content() instanceof SalesMainActivity);
		assertEquals("zhangsan", SharedPreferenceUtils.getPrefString(frame, "sys", "userId"));
		// A successful login also registers the push tag and alias that logout clears again.
		assertTrue(JPushInterface.tags.contains("yf"));
		assertEquals("zhangsan", JPushInterface.alias);
		// the stored user as read back after a restart
		Organization.getInstance(frame).setUser(null);
		assertEquals("张三", Organization.getInstance(frame).getUser().getUserName());
		assertEquals("示例地产", Organization.getInstance(frame).getUser().getCompany());

		// A new MainFrame refills name and password because remember was checked.
		MainFrame next = Robolectric.buildActivity(MainFrame.class).setup().get();
		assertEquals("zhangsan", ((EditText) next.findViewById(R.id.login_txt_name)).getText().toString());
		assertEquals("123456", ((EditText) next.findViewById(R.id.login_txt_pwd)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.remmber)).isChecked());
	}

	@Test
	public void emptyOrWrongInputStaysOnLogin() throws Exception {
		// Each case is a name, a password and the toast expected for them.
		String[][] cases = { { "", "123456", "请输入用户名" }, { "zhangsan", "", "请输入密码" }, { "zhangsan", "000000", "密码错误" } };
		for (String[] c : cases) {
			// Reset so a toast left over from the previous case cannot satisfy the wait.
			ShadowToast.reset();
			tryLogin(c[0], c[1], false);
			waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(content() instanceof LoginActivity);
			assertNull(Organization.getInstance(frame).getValidUser());
		}
	}

	@Test
	public void salesHomeShowsSlidesAndOpensHubScreens() throws Exception {
		logIn();
		WebView banner = (WebView) frame.findViewById(R.id.webview);
		assertEquals("http://www.slides.example/weixin/Slide/Index?pid=A01", shadowOf(banner).getLastLoadedUrl());
		ViewPager pager = (ViewPager) frame.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		View indicator = frame.findViewById(R.id.indicator);
		// measure(0, 0) measures unconstrained, so a positive width shows the indicator has
		// content.
		indicator.measure(0, 0);
		assertTrue(indicator.getMeasuredWidth() > 0);
		// After three seconds the carousel has paged on from slide 0 to slide 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());

		// the check-in panel opens: each half is laid out where its slide (a whole panel height) ended
		View up = frame.findViewById(R.id.kpqdup), down = frame.findViewById(R.id.kpqddown);
		int panel = frame.findViewById(R.id.kpqdlayout).getHeight();
		assertTrue(panel > up.getHeight());
		up.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Example: with a panel of height p, up slides to top -p and down to up's height plus p.
		assertEquals(-panel, up.getTop());
		assertEquals(up.getHeight() + panel, down.getTop());

		// Pairs each hub button id with the activity its click must start.
		Object[][] hub = { { R.id.mc, PushListActivity.class }, { R.id.khgl, MainTabsActivity.class }, { R.id.ckfy, PADListActivity.class },
				{ R.id.wdzl, PersonInfoActivity.class }, { R.id.yxgw, YXGWListActivity.class }, { R.id.pc, SearchFriendsActivity.class },
				{ R.id.gwsp, HWebViewActivity.class }, { R.id.more, HWebViewActivity.class }, { R.id.codeqd, CameraActivity.class },
				{ R.id.handqd, ManualActivity.class } };
		for (Object[] h : hub) {
			View b = frame.findViewById((Integer) h[0]);
			assertEquals(View.VISIBLE, b.getVisibility());
			b.performClick();
			// Idled a second, since the start may not happen at once after the click.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent i = shadowOf(frame).getNextStartedActivity();
			assertEquals(((Class<?>) h[1]).getName(), i.getComponent().getClassName());
			if (h[0].equals(R.id.more))
				assertEquals(Url.MORE, i.getStringExtra("URL"));
		}

		// without a user id the entries that need one are hidden
		Organization.getInstance(frame).setUser(null);
		// The fragment is rebuilt so its visibility rules run again without a user.
		MainFrame.changeFragment(new SalesMainActivity());
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] { R.id.ckfy, R.id.yxgw, R.id.khgl })
			assertEquals(View.GONE, content().getView().findViewById(id).getVisibility());
	}

	@Test
	public void logoutReturnsToLoginAndClearsUser() throws Exception {
		logIn();
		// The home fragment is kept so its handler can be checked after it has been replaced.
		Fragment home = content();
		waitFor(() -> ((ViewPager) frame.findViewById(R.id.pager)).getAdapter() != null);
		frame.findViewById(R.id.main_tbv_more).performClick();
		// performClick returns true only when the 确定 button had a click listener to run.
		assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick());
		waitFor(() -> content() instanceof LoginActivity);
		// the replaced home screen's carousel stops paging
		assertFalse(ReflectionHelpers.<Handler>getField(home, "handler").hasMessages(4));
		assertNull(Organization.getInstance(frame).getUser());
		assertNull(JPushInterface.alias);
		assertTrue(JPushInterface.tags.isEmpty());
	}

	@Test
	public void expiredSessionIsRenewedAndRequestRepeated() throws Exception {
		logIn();
		frame.findViewById(R.id.wdzl).performClick();
		Intent i = shadowOf(frame).getNextStartedActivity();
		// Read before the restart so the renewed session can be compared with it.
		String old = session();
		restartServer();
		// The details screen's first request meets a server with no session, so the session is
		// renewed and the request repeated before the name can appear.
		PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class, i).setup().get();
		waitFor(() -> "张三".equals(((TextView) person.findViewById(R.id.person_name)).getText().toString()));
		assertNotEquals(old, session());
	}

	@Test
	public void mainFrameReloginReportsToItsHandler() throws Exception {
		login("zhangsan", "123456");
		frame = Robolectric.buildActivity(MainFrame.class).setup().get();
		String old = session();
		restartServer();
		// The YFRELOGIN broadcast starts a re-login that shows a progress dialog until it ends.
		frame.sendBroadcast(new Intent("YFRELOGIN"));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		assertNotEquals(old, session());
		assertEquals(session(), "ASP.NET_SessionId=" + Organization.getInstance(frame).getUser().getSessionID());
	}

	@Test
	public void cloudKeysWithoutAnAuthTypeStillBuildTheApi() {
		FolderService folders = FolderService.getInstance(RuntimeEnvironment.getApplication());
		// With a null auth type the API is still built and getAuthType reads 0.
		folders.storeKeys("token", "secret", "12345", null);
		assertTrue(folders.getApi() != null);
		assertEquals(0, folders.getAuthType());
	}

	/** Asks for the user's details as the details screen does; returns what the caller heard. */
	private String details() throws Exception {
		// A one-element array lets the listener lambdas hand the result back to the test thread.
		String[] heard = new String[1];
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", "zhangsan");
		// The success listener stores the response text; the error listener stores "error".
		BGYVolley.startRequest(RuntimeEnvironment.getApplication(), false, Url.personInterface, map, r -> heard[0] = r, e -> heard[0] = "error");
		waitFor(() -> heard[0] != null);
		return heard[0];
	}

	/** Each case meets a server that has forgotten the session, so BGYVolley logs in again first. */
	@Test
	public void reloginWithoutRootOrFailingStillEndsTheRequest() throws Exception {
		login("zhangsan", "123456");
		// no root set: the stored password goes nowhere, the request ends in its error listener
		SharedPreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "systemSetting", "urlRoot", "");
		restartServer();
		assertEquals("error", details());
		SharedPreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "systemSetting", "urlRoot", Url.REQUEST_URL_ROOT);
		restartServer();
		// With the root restored, the re-login works and the repeated request returns 张三's
		// details.
		assertTrue(details().contains("张三"));
		// the re-login's server unreachable, or the re-login refused (the password was changed meanwhile): the error listener hears it
		SharedPreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "systemSetting", "urlRoot", "http://127.0.0.1:1");
		restartServer();
		System.setProperty("http.nonProxyHosts", "127.0.0.1");
		assertEquals("error", details());
		SharedPreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "systemSetting", "urlRoot", Url.REQUEST_URL_ROOT);
		restartServer();
		synchronized (server) {
			// The server's stored password is changed, so the re-login with the saved one is
			// refused.
			server.data().getJSONArray("users").getJSONObject(0).put("pwd", "000000");
		}
		assertEquals("error", details());
	}
}
