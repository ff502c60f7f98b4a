/*
 * Tests how a pushed notification is opened and shown in the message list after a login. A click
 * broadcast carries the push payload as JSON in its extras. The app starts the web screen with the
 * user's uid added to the URL and records the message as read in the yxgw preferences. The list
 * test reads served messages and checks the unread flag before and after a tap.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.util.SharedPreferenceUtils;
import com.ssm.activity.HWebViewActivity;
import com.ssm.activity.PushListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTestBase {

	private static final String URL = "http://www.portal.example/Notice/View.aspx?id=1";

	private static Intent opened(Application app, String extras) {
		// The action is the package name followed by ALERT_CLICK_ACTION. Idling the looper
		// delivers the broadcast, and the return value is null when nothing was started.
		app.sendBroadcast(new Intent(app.getPackageName() + "ALERT_CLICK_ACTION").putExtra("extras", extras));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pushedNoticeOpensWithUidAndIsMarkedRead() throws Exception {
		login("zhangsan", "123456");
		Application app = RuntimeEnvironment.getApplication();
		// Extras that are not JSON start nothing.
		assertNull(opened(app, "not json"));
		Intent i = opened(app, "{\"id\":\"1\",\"type\":\"yxgw\",\"direction\":\"0\",\"title\":\"促销\",\"url\":\"" + URL + "\"}");
		assertEquals(HWebViewActivity.class.getName(), i.getComponent().getClassName());
		// The user id is added as a further query parameter after an &.
		assertEquals(URL + "&uid=zhangsan", i.getStringExtra("URL"));
		assertEquals("营销公文 张三", i.getStringExtra("TITLE") + " " + i.getStringExtra("WATERMARKTEXT"));
		// The read record keeps only the message's id and type.
		assertEquals("[{\"id\":\"1\",\"type\":\"yxgw\"}]", SharedPreferenceUtils.getPrefString(app, "yxgw", "yxgw"));
	}

	@Test
	public void listShowsServedMessagesAndTapMarksRead() throws Exception {
		login("zhangsan", "123456");
		PushListActivity a = Robolectric.buildActivity(PushListActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.listview);
		// Waits until row 2 exists and has its time view, which means the served messages are
		// shown.
		waitFor(() -> lv.getChildCount() > 2 && lv.getChildAt(2).findViewById(R.id.time) != null);
		View row = lv.getChildAt(1);
		assertEquals("2024-04-20 09:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
		// Row 1 is unread and shows its flag. Row 2 is read, so its flag is gone, and its text
		// contains a tel link.
		assertEquals(View.VISIBLE, row.findViewById(R.id.flag).getVisibility());
		assertEquals(View.GONE, lv.getChildAt(2).findViewById(R.id.flag).getVisibility());
		assertEquals("tel://13900000011", ((TextView) lv.getChildAt(2).findViewById(R.id.content2)).getUrls()[0].getURL());
		row.findViewById(R.id.content2).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(URL + "&uid=zhangsan 张三", i.getStringExtra("URL") + " " + i.getStringExtra("WATERMARKTEXT"));
		// The tap marks row 1 as read, so its flag is hidden after the list refreshes.
		waitFor(() -> lv.getChildAt(1).findViewById(R.id.flag).getVisibility() != View.VISIBLE);
		assertEquals("[{\"id\":\"1\",\"type\":\"yxgw\"}]", SharedPreferenceUtils.getPrefString(a, "yxgw", "yxgw"));
	}
}
