/*
 * Drives the customer detail host and its embedded tabs against the stub server. start builds the
 * host from a customer bean as a list row would; open also logs in and waits until the detail tab
 * shows a name. The tabs are child activities reached through the host's private
 * LocalActivityManager. menu opens the detail's operation menu and picks an entry, choose and
 * inDialog work on the newest dialog, and started turns the next started intent into a running
 * activity. Tests check both the screen and the server's stored data, reading the data under the
 * server's lock.
 */
package com.youfang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.view.ProgressDialog;
import com.evlenor.activity.SalesSystem.CustomerManagement.CustomerDetailEditActivity;
import com.evlenor.activity.SalesSystem.CustomerManagement.CustomerDetailEditTelActivity;
import com.evlenor.activity.SalesSystem.CustomerManagement.InfoTabsActivity;
import com.ssm.model.CustomerPhoto;
import com.ssm.model.Customers;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowRealTabHost.class, ShadowRealTabHost.Spec.class, ShadowRealTabHost.NoSandbox.class, ShadowRealTabHost.Child.class })
public class CustomerInfoTest extends ServerTestBase {

	/** Opens a customer as a list row does (its bean with the area set) and waits for the detail tab. */
	static InfoTabsActivity open(String cstid, String iscj, String kind) throws Exception {
		login("zhangsan", "123456");
		InfoTabsActivity host = start(cstid, iscj, kind).get();
		// The name is filled only after the server's detail answer, so a non-empty name marks the
		// tab as loaded.
		waitFor(() -> text(host, R.id.customer_name).length() > 0);
		return host;
	}

	/** The host as a list row starts it, its requests not yet answered (log in first). */
	static ActivityController<InfoTabsActivity> start(String cstid, String iscj, String kind) {
		// Only the id, project A01 and iscj are set; the rest of the record comes from the server.
		Customers c = new Customers();
		c.setCstid(cstid);
		c.setAreaid("A01");
		c.setIscj(iscj);
		// setup runs create, start and resume but does not wait for any request.
		return Robolectric.buildActivity(InfoTabsActivity.class, new Intent().putExtra("customer", c).putExtra("cstkind", kind)).setup();
	}

	static Activity child(InfoTabsActivity host, String tag) {
		// lam is private, so it is read by reflection; the tag selects one embedded tab activity.
		return ((LocalActivityManager) ReflectionHelpers.getField(host, "lam")).getActivity(tag);
	}

	static String text(InfoTabsActivity host, int id) {
		// Reads from the first tab, where the detail fields live.
		return ((TextView) child(host, InfoTabsActivity.TAB_FIRST).findViewById(id)).getText().toString();
	}

	static void choose(String label) {
		// Idling first lets a newly requested dialog show; idling afterwards runs whatever the
		// click posted.
		shadowOf(Looper.getMainLooper()).idle();
		inDialog(label).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View inDialog(String label) {
		// Finds the view carrying the given text inside the newest dialog's window.
		return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static <T extends Activity> T started(Activity from, Class<T> cls) {
		// Fails when the next started intent targets another class; reading it also removes it
		// from the queue.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static Activity menu(InfoTabsActivity host, String item) {
		Activity detail = child(host, InfoTabsActivity.TAB_FIRST);
		// The menu hangs off the detail tab's operate button, not off the host.
		detail.findViewById(R.id.operatebutton).performClick();
		choose(item);
		// The detail is returned so a caller can read the activity it started.
		return detail;
	}

	JSONObject c001() {
		synchronized (server) {
			// The first stored customer is C001, which the edit tests rely on when reading back
			// their changes.
			return server.data().getJSONArray("customers").getJSONObject(0);
		}
	}

	@Test
	public void detailShowsServedFieldsAndChecksThePhone() throws Exception {
		InfoTabsActivity host = open("C001", "0", "yx");
		assertEquals("陈一", text(host, R.id.customer_name));
		assertEquals("教师", text(host, 1)); // server fields Field1 and gField4
		assertEquals("自住", text(host, 1004));
		// Checking the phone asks the server for records with the same number and lists them in a
		// dialog.
		menu(host, "检测手机号");
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sureButton) != null);
		Dialog records = ShadowDialog.getLatestDialog();
		assertEquals(2, ((ListView) records.findViewById(R.id.listview)).getCount()); // 陈一 and 孙立 of 翡翠湾
		records.findViewById(R.id.sureButton).performClick();
		// The confirm button closes the dialog.
		assertFalse(records.isShowing());
		menu(host, "检测手机归属地");
		// The location answer appears as a dialog entry with exactly this text.
		waitFor(() -> inDialog("手机归属地为：广东-深圳") != null);
		// A new follow-up log is started with the customer's id as an extra.
		assertEquals("C001", shadowOf(menu(host, "新增跟进日志")).getNextStartedActivity().getStringExtra("cstid"));
	}

	@Test
	public void tapsBeforeTheDetailHasAnsweredWaitForIt() throws Exception {
		login("zhangsan", "123456");
		InfoTabsActivity host;
		synchronized (server) { // the detail is not answered yet
			host = start("C001", "0", "yx").get();
			Activity detail = child(host, InfoTabsActivity.TAB_FIRST);
			// Both taps land while the answer is held back, so the operate button shows only the
			// progress dialog.
			detail.findViewById(R.id.customer_mobilephone).performClick();
			detail.findViewById(R.id.operatebutton).performClick();
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog); // no menu
		}
		// Once the lock is released, the detail arrives and the same menu works.
		waitFor(() -> text(host, R.id.customer_name).length() > 0);
		started(menu(host, "修改资料"), CustomerDetailEditActivity.class);
	}

	@Test
	public void destroyingTheHostDestroysItsTabs() throws Exception {
		login("zhangsan", "123456");
		ActivityController<InfoTabsActivity> host = start("C001", "0", "yx");
		Activity detail = child(host.get(), InfoTabsActivity.TAB_FIRST);
		host.pause().stop().destroy(); // not finishing, as on a rotation
		// The embedded tabs are destroyed with the host even though it is not finishing.
		assertTrue(detail.isDestroyed());
	}

	@Test
	public void closedCustomerCannotBeEdited() throws Exception {
		// An iscj of "1" marks a closed deal, and its edit entry is refused with a toast.
		menu(open("C003", "1", "all"), "修改资料");
		assertEquals("成交客户信息不允许修改", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editedInfoIsSavedAndShown() throws Exception {
		InfoTabsActivity host = open("C001", "0", "yx");
		CustomerDetailEditActivity edit = started(menu(host, "修改资料"), CustomerDetailEditActivity.class);
		// The edit form opens filled with the current value of view 1004.
		assertEquals("自住", ((EditText) edit.findViewById(1004)).getText().toString());
		set(edit, 2, "");
		// An empty view 2 is refused first.
		edit.findViewById(R.id.save_button).performClick();
		assertEquals("意向户型不能为空", ShadowToast.getTextOfLatestToast());
		set(edit, 2, "四房");
		set(edit, R.id.customer_certificatenumber, "44010619850302");
		// A fourteen-digit certificate number fails the identity check.
		edit.findViewById(R.id.save_button).performClick();
		assertEquals("身份证不合法，请重新输入", ShadowToast.getTextOfLatestToast());
		set(edit, R.id.customer_certificatenumber, "440106198503020014");
		set(edit, R.id.customer_name, "陈壹");
		set(edit, R.id.customer_workphone, "020-88886666");
		set(edit, R.id.customer_homephone, "020-66668888");
		// The full eighteen-digit number passes, and the save goes out with the new name and
		// phones.
		edit.findViewById(R.id.save_button).performClick();
		waitFor(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The name goes to cstname, view 2 to Field2, the work phone to csttel and the home phone
		// to csttel2.
		assertEquals("陈壹", c001().getString("cstname"));
		assertEquals("四房", c001().getString("Field2"));
		assertEquals("020-88886666", c001().getString("csttel"));
		assertEquals("020-66668888", c001().getString("csttel2"));
		// The host's detail tab shows the edit once the edit screen finishes.
		assertEquals("陈壹", text(host, R.id.customer_name));
		assertEquals("四房", text(host, 2));
	}

	@Test
	public void editedPhoneIsSavedAndADuplicateShowsRecords() throws Exception {
		InfoTabsActivity host = open("C001", "0", "yx");
		CustomerDetailEditTelActivity tel = started(menu(host, "修改手机号码"), CustomerDetailEditTelActivity.class);
		set(tel, R.id.customer_mobilephone, "13800000012"); // 林二's
		// This number already belongs to another customer, so the save is refused and the
		// duplicate flag shows.
		tel.findViewById(R.id.save_button).performClick();
		waitFor(() -> tel.findViewById(R.id.telflag2).getVisibility() == View.VISIBLE);
		// Tapping the flag lists that number's single record in a dialog.
		tel.findViewById(R.id.telflag).performClick();
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getCount());
		set(tel, R.id.customer_mobilephone, "13800000099");
		// A number that is not on file is saved.
		tel.findViewById(R.id.save_button).performClick();
		waitFor(tel::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000099", c001().getString("csthandtel"));
		assertEquals("13800000099", text(host, R.id.customer_mobilephone));
		started(menu(host, "修改资料"), CustomerDetailEditActivity.class); // the fields kept their kinds
	}

	/** The photo tab, once it shows C001's one served photo. */
	static GridView photos(InfoTabsActivity host) throws Exception {
		// The photo button opens the third tab, and the grid is read from that tab's activity.
		host.findViewById(R.id.tab_button_photo).performClick();
		GridView grid = (GridView) child(host, InfoTabsActivity.TAB_THIRD).findViewById(R.id.gridview);
		// C001 starts with one served photo.
		waitFor(() -> grid.getCount() == 1);
		return grid;
	}

	/** Picks a picture from the album and names it, which starts its upload; returns the pick request. */
	static Intent upload(InfoTabsActivity host, Activity photo, String name) throws Exception {
		// The photo button offers its sources in a dialog, and the album entry is chosen by its
		// string.
		photo.findViewById(R.id.photobutton).performClick();
		choose(photo.getString(R.string.photo_select));
		// The pick request is read from the host's queue of activities started for a result.
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		File picked = new File(host.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// An 8×8 PNG is written to the cache so that the returned URI points to a real file.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returning the file as the pick's result makes the screen ask for a name.
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		((EditText) inDialog("")).setText(name);
		// The name dialog's EditText starts empty, which is how inDialog("") found it; confirming
		// starts the upload.
		choose(photo.getString(R.string.pub_ok));
		return pick;
	}

	@Test
	public void photoIsPickedUploadedViewedAndDeleted() throws Exception {
		InfoTabsActivity host = open("C001", "0", "yx");
		GridView grid = photos(host);
		Activity photo = child(host, InfoTabsActivity.TAB_THIRD);
		// Picking from the album uses ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, upload(host, photo, "户型图").getAction());
		waitFor(() -> grid.getCount() == 2);
		// The upload is appended after the served photo, at position 1.
		assertEquals("户型图", ((CustomerPhoto) grid.getItemAtPosition(1)).getPhotoDesc());
		shadowOf(grid).performItemClick(1);
		// Tapping a photo opens it with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, shadowOf(photo).getNextStartedActivity().getAction());
		// Long-pressing position 0, the served photo, brings up the delete button.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		photo.findViewById(R.id.delete_button).performClick();
		waitFor(() -> grid.getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		synchronized (server) {
			// Only the uploaded photo remains on the server.
			assertEquals("户型图", server.data().getJSONArray("photos").getJSONObject(0).getString("PhotoDesc"));
			assertEquals(1, server.data().getJSONArray("photos").size());
		}
	}

	@Test
	public void photosCanBeDeletedAfterAReloadThatCannotBeRead() throws Exception {
		InfoTabsActivity host = open("C001", "0", "yx");
		GridView grid = photos(host);
		JSONArray rights;
		synchronized (server) { // the list asked again after the upload is refused
			// Removing "customer" from the first user's rights makes the list request after the
			// upload fail.
			rights = server.data().getJSONArray("users").getJSONObject(0).getJSONArray("rights");
			rights.remove("customer");
		}
		Activity photo = child(host, InfoTabsActivity.TAB_THIRD);
		upload(host, photo, "户型图");
		// The upload's progress dialog has closed once the refused reload has been handled.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
		// The grid keeps its old single entry and does not show the new photo.
		assertEquals(1, grid.getCount());
		// The right is restored so that the delete can be answered.
		synchronized (server) {
			rights.add("customer");
		}
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		photo.findViewById(R.id.delete_button).performClick();
		// Deleting the one shown entry still works and leaves the grid empty.
		waitFor(() -> grid.getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}
}
