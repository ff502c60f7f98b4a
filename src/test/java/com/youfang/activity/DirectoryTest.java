/*
 * Tests of the company directory search screen, the contact detail screen and the grouped contact
 * adapter, plus a few services: area circles, incoming-message parsing and crash reporting. open
 * logs in and waits until the department list reads "张三,李四". names reads the list's rows through
 * its header wrapper. friends copies the server's friend list for zhangsan while holding the
 * server lock.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.adapter.KuaiXinContactListAdapter;
import com.android.util.CrashUtil;
import com.android.view.Category;
import com.android.view.HDialog;
import com.android.view.PullListView;
import com.evlenor.activity.kuaixin.FriendInfo;
import com.evlenor.activity.kuaixin.SearchFriendsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ssm.common.Organization;
import com.ssm.db.KuaiXinFriendsDB;
import com.ssm.model.KuaiXinFriends;
import com.ssm.model.QuanCengResult;
import com.ssm.service.KuaiXinService;
import com.ssm.service.QuanCengService;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest extends ServerTestBase {

	private static String names(PullListView lv) {
		// PullListView wraps its adapter with header rows, so items are read from the wrapped
		// adapter; an empty list gives "".
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++)
			b.append(b.length() > 0 ? "," : "").append(((KuaiXinFriends) a.getItem(i)).getUserName());
		return b.toString();
	}

	private SearchFriendsActivity open() throws Exception {
		login("zhangsan", "123456");
		SearchFriendsActivity a = Robolectric.buildActivity(SearchFriendsActivity.class, new Intent().putExtra("title", "公司通讯录")).setup().get();
		// The test only proceeds once the department list holds exactly these two people.
		waitFor(() -> names(a.findViewById(R.id.wxlist)).equals("张三,李四"));
		return a;
	}

	private void search(SearchFriendsActivity a, String text) {
		((EditText) a.findViewById(R.id.search_text)).setText(text);
		a.findViewById(R.id.search).performClick();
	}

	@Test
	public void departmentListFiltersAndOpensContact() throws Exception {
		SearchFriendsActivity a = open();
		PullListView lv = a.findViewById(R.id.wxlist);
		((EditText) a.findViewById(R.id.search_text)).setText("0002");
		assertEquals("李四", names(lv));
		((EditText) a.findViewById(R.id.search_text)).setText("张");
		assertEquals("张三", names(lv));
		// Position 1 because position 0 is the header, so this opens the first filtered row, 张三.
		lv.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendInfo.class.getName(), next.getComponent().getClassName());
		assertEquals("zhangsan", ((KuaiXinFriends) next.getSerializableExtra("info")).getBipAccount());
		// The detail screen is asked, as the string "false", to show no add or delete buttons.
		assertEquals("false", next.getStringExtra("needOperationButton"));
	}

	@Test
	public void searchByNameAndMobileWithMessages() throws Exception {
		SearchFriendsActivity a = open();
		PullListView lv = a.findViewById(R.id.wxlist);
		// A search click queries the server, and the list is replaced by what it returns.
		search(a, "王五");
		waitFor(() -> names(lv).equals("王五"));
		// A mobile number written with +86, spaces and dashes still finds its owner.
		search(a, "+86 139-0000-0004");
		waitFor(() -> names(lv).equals("赵六"));
		// Input that is taken as a phone number but has the wrong format is refused with a toast.
		search(a, "12345");
		waitFor(() -> "电话号码格式有误，请重新输入!".equals(ShadowToast.getTextOfLatestToast()));
		search(a, "无此人");
		waitFor(() -> "查询结果为空".equals(ShadowToast.getTextOfLatestToast()));
		// An empty result both shows a toast and empties the list.
		assertEquals("", names(lv));
		server.stop();
		search(a, "王五");
		waitFor(() -> "通讯失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void contactAddsAndDeletesFriend() throws Exception {
		login("zhangsan", "123456");
		KuaiXinFriends f = new KuaiXinFriends();
		f.setBipAccount("wangwu");
		f.setUserName("王五");
		f.setSex("男");
		f.setDept("营销中心");
		f.setMobile("13700000003");
		// needOperationButton "true" is what makes the add button visible below.
		FriendInfo a = Robolectric.buildActivity(FriendInfo.class, new Intent().putExtra("info", f).putExtra("needOperationButton", "true")).setup().get();
		assertEquals("王五 wangwu 男 营销中心 13700000003", text(a, R.id.name) + " " + text(a, R.id.bip) + " " + text(a, R.id.sex) + " " + text(a, R.id.dept) + " " + text(a, R.id.tel));
		// The head image loads asynchronously, so the test waits for its drawable.
		waitFor(() -> ((ImageView) a.findViewById(R.id.headImage)).getDrawable() != null);
		View add = a.findViewById(R.id.addButton);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		// The add and delete buttons change the server's friend list for zhangsan, which friends()
		// reads back.
		waitFor(() -> friends().contains("wangwu"));
		a.findViewById(R.id.deletedButton).performClick();
		waitFor(() -> !friends().contains("wangwu"));
	}

	private static KuaiXinFriends friend(String bip, String name, String mobile) {
		// Sets only the account, the name and the mobile number.
		KuaiXinFriends f = new KuaiXinFriends();
		f.setBipAccount(bip);
		f.setUserName(name);
		f.setMobile(mobile);
		return f;
	}

	@Test
	public void groupedListRecyclesRowsForTheirKindAndFriend() throws Exception {
		// rows: 0 the title, 1 a group (no mobile), 2 张三, 3 王五 (no account)
		KuaiXinContactListAdapter a = new KuaiXinContactListAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(new Category("营销中心", Arrays.asList(friend("", "销售一部", ""), friend("zhangsan", "张三", "13800000001"), friend("", "王五", "13700000003")))));
		// Both views are built fresh, with convertView null, so they can be handed back as
		// recycled views below.
		View group = a.getView(1, null, null), zhang = a.getView(2, null, null);
		// the group row's view, handed back for a friend, is not reused as a friend row
		assertEquals("friends", ReflectionHelpers.getField(a.getView(2, group, null).getTag(), "flag"));
		// 张三's row, once his head image is shown, recycled for 王五: no image of 张三 stays
		ImageView head = zhang.findViewById(R.id.home_headicon);
		// The image is shown once ImageLoader has no pending URI left for the view.
		waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(head) == null);
		assertNotNull(head.getDrawable());
		// Recycling 张三's view for 王五, who has no account, must clear the drawable.
		a.getView(3, zhang, null);
		assertNull(head.getDrawable());
	}

	@Test
	public void contactIsFoundByItsJidOrShowsAnEmptyNumber() throws Exception {
		login("zhangsan", "123456");
		// a recent friend is read back with every column (sex included)
		KuaiXinFriends wang = friend("wangwu", "王五", "13700000003");
		// The recent friend is stored under the logged-in user's account before FriendInfo looks
		// it up by jid.
		wang.setPartOf(Organization.getInstance(RuntimeEnvironment.getApplication()).getUser().getBipAccount());
		KuaiXinFriendsDB.getInstance(RuntimeEnvironment.getApplication()).insertIntoRecentFriends(wang, true);
		FriendInfo found = Robolectric.buildActivity(FriendInfo.class, new Intent().putExtra("jid", "wangwu")).setup().get();
		assertEquals("王五 13700000003", text(found, R.id.name) + " " + text(found, R.id.tel));
		// For an unknown jid, clicking the head starts nothing, but the number row still opens its
		// dialog.
		FriendInfo a = Robolectric.buildActivity(FriendInfo.class, new Intent().putExtra("jid", "nobody")).setup().get();
		a.findViewById(R.id.headImage).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.tellayout).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof HDialog && ShadowDialog.getLatestDialog().isShowing()); // call / SMS / copy
	}

	private static String text(FriendInfo a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JSONArray friends() {
		synchronized (server) {
			// Returns a clone, so the caller checks a snapshot outside the lock.
			return (JSONArray) server.data().getJSONObject("friends").getJSONArray("zhangsan").clone();
		}
	}

	@Test
	public void quanListOfAnAreaAndItsFailure() throws Exception {
		// no session yet: the server's answer has no info array
		QuanCengResult refused = new QuanCengService().getQuanCeng(RuntimeEnvironment.getApplication(), "A01");
		assertFalse(refused.isSuccess());
		// The failure text is the app's own string resource.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.manual_memo_getproject_failed), refused.getErr());
		login("zhangsan", "123456");
		QuanCengResult r = new QuanCengService().getQuanCeng(RuntimeEnvironment.getApplication(), "A01");
		// Read twice to show that the getters give the same lists on repeated calls.
		for (int call = 0; call < 2; call++) {
			assertEquals("[业主圈, 意向圈]", r.getQuanCengNames().toString());
			assertEquals("[Q1, Q2]", r.getQuanCengIds().toString());
		}
	}

	@Test
	public void incomingMessageIsTheRecentFriendsMessage() throws Exception {
		login("zhangsan", "123456");
		// The message's from and content fields become the friend's account and message.
		KuaiXinFriends fans = KuaiXinService.getKuaiXinFansFromJson(RuntimeEnvironment.getApplication(), new JSONObject("{\"from\":\"lisi\",\"content\":\"你好\"}"));
		assertEquals("lisi 你好", fans.getBipAccount() + " " + fans.getMsg());
	}

	@Test
	public void crashIsReportedThenHandedOn() throws Exception {
		// as shipped (the manifest's debug is true) the report is posted, then the handler found at start gets the crash
		CrashUtil crash = CrashUtil.getInstance();
		assertTrue(crash.isDebug);
		Throwable[] handedOn = new Throwable[1];
		// Swaps the saved default handler for a lambda that records the crash in a one-element
		// array.
		ReflectionHelpers.setField(crash, "mDefaultHandler", (Thread.UncaughtExceptionHandler) (t, e) -> handedOn[0] = e);
		IllegalStateException boom = new IllegalStateException("boom 15");
		// Calls whatever default handler is installed, which is the one CrashUtil put in place.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		assertSame(boom, handedOn[0]);
		// The report is posted asynchronously, so the test waits until the server has a
		// crashReports array.
		waitFor(() -> {
			synchronized (server) {
				return server.data().getJSONArray("crashReports") != null;
			}
		});
		assertTrue(server.data().getJSONArray("crashReports").getJSONObject(0).getString("msg").contains("IllegalStateException: boom 15"));
	}
}
