/*
 * Runs each test against a fresh local StubServer with the app's state reset. Before each test it
 * empties every app table, drops the stored user and zeroes BGYVolley's retryCount. It then starts
 * a server on a free port and points the JVM proxy at it, and it stops the server after the test.
 * Subclasses drive screens with login, withText and waitFor, because network answers come back on
 * worker threads and reach the main looper later.
 */
package com.youfang.activity;

import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.android.volley.toolbox.BGYVolley;
import com.ssm.common.Organization;
import com.ssm.db.SQLiteHelper;
import com.ssm.service.LoginService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.StubServer;

/** Each test gets a fresh server replacement, reached through the JVM's proxy setting. */
public abstract class ServerTestBase {

	/**
	 * Set anew in startServer before every test. Tests read server.data() while holding this
	 * object's lock, and some stop the server early.
	 */
	protected StubServer server;

	/** The app's one database, its user holder and BGYVolley's re-login count live as long as the JVM: each test starts them anew. */
	@Before
	public void clearProcessState() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SQLiteHelper.getSQLiteDatabase(app);
		// Lists only the app's own tables, leaving out SQLite's internal ones and
		// android_metadata. Rows are deleted but the tables stay, so the helper's schema survives
		// between tests.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
		while (c.moveToNext()) {
			db.delete(c.getString(0), null, null);
		}
		c.close();
		Organization.getInstance(app).setUser(null);
		// retryCount is a private static field, so it is opened by reflection and written with a
		// null receiver.
		Field retries = BGYVolley.class.getDeclaredField("retryCount");
		retries.setAccessible(true);
		retries.setInt(null, 0);
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS choose a free port. proxy then routes the app's HTTP traffic to it.
		server = StubServer.start(0);
		StubServer.proxy(server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in as the login screen does (LoginService stores the user, the session and the sys/* settings). */
	public static void login(String user, String pwd) {
		if (!new LoginService().login(RuntimeEnvironment.getApplication(), user, pwd, true).isSuccess()) {
			fail("login refused");
		}
	}

	/** The first view under v that shows this text. */
	public static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		// Depth-first, children in order. For a view that is not a ViewGroup the loop ends at once
		// and the result is null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = withText(((ViewGroup) v).getChildAt(i), text);
			if (r != null)
				return r;
		}
		return null;
	}

	/** Runs the main looper until the condition holds: answers arrive from worker threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The budget is 15 seconds. The condition is checked before any idle, so a condition that
		// already holds returns without running the looper.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// The short sleep gives worker threads time to post their answers before the next
			// check.
			Thread.sleep(10);
		}
	}
}
