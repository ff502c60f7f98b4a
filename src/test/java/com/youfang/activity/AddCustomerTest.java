/*
 * Drives the add-customer screen against the stub server and checks what the screen shows and what
 * the server stores. Each test logs in and opens the form, either from the list tab's add button
 * or directly with a project extra. It then fills the form through fill and presses a save button,
 * and stored reads the server's customer array back under the server's lock. Holding that lock
 * while acting keeps the server from answering, so a test can act before the field definitions
 * arrive. open, rows, tab, click and pickFromDropDown come from CustomerListTest by static import.
 */
package com.youfang.activity;

import static com.youfang.activity.CustomerListTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evlenor.activity.SalesSystem.CustomerManagement.AddCustomerActivity;
import com.evlenor.activity.SalesSystem.CustomerManagement.MainTabsActivity;
import com.evlenor.activity.SalesSystem.CustomerManagement.QuestioActivity;
import com.ssm.model.Area;
import com.ssm.model.Customers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowRealTabHost.class, ShadowRealTabHost.Spec.class, ShadowRealTabHost.NoSandbox.class, ShadowRealTabHost.Child.class })
public class AddCustomerTest extends ServerTestBase {

	private static Intent next() {
		// The add screen is started from a tab's own activity, so its intent is read from the
		// application's queue of started activities rather than from the host's.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The add screen as the yx tab's addButton opens it, once the server's fields are built. */
	private static AddCustomerActivity openAdd(MainTabsActivity host) throws Exception {
		// The add button is pressed only after the list has loaded, so the tab is in its settled
		// state.
		waitFor(() -> rows(host).contains("林二"));
		click(tab(host), R.id.addButton);
		// The intent the tab sent is replayed into a fresh controller; setup runs create, start
		// and resume.
		AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, next()).setup().get();
		// View 1004 exists only once the server's field definitions have been built into the form,
		// so its presence marks the form as ready.
		waitFor(() -> add.findViewById(1004) != null);
		return add;
	}

	/** The project the add screen is opened for. */
	private static Area a01() {
		Area a = new Area();
		// A01 is the project that the stored record's areaid is checked against.
		a.setAreaid("A01");
		a.setAreaname("阳光花园");
		return a;
	}

	private static void fill(AddCustomerActivity add, String name, String tel, String field2) {
		((TextView) add.findViewById(R.id.customer_name)).setText(name);
		((TextView) add.findViewById(R.id.customer_mobilephone)).setText(tel);
		((TextView) add.findViewById(2)).setText(field2);
	}

	// Returns the first stored customer whose cstname matches exactly, or null when none does;
	// reading under the server lock keeps the array steady during the scan.
	private JSONObject stored(String name) {
		synchronized (server) {
			for (Object o : server.data().getJSONArray("customers"))
				if (((JSONObject) o).getString("cstname").equals(name))
					return (JSONObject) o;
		}
		return null;
	}

	@Test
	public void addStoresACustomerThatTheListThenShows() throws Exception {
		MainTabsActivity host = open("zhangsan", "123456");
		AddCustomerActivity add = openAdd(host);
		// The salesperson field starts out filled with the logged-in user's name.
		assertEquals("张三", ((TextView) add.findViewById(R.id.saler)).getText().toString());
		fill(add, "钱七", "13800000099", "三房");
		click(add, R.id.surebutton);
		// Finishing marks a completed save, so the toast is read only after it.
		waitFor(() -> add.isFinishing());
		assertEquals("添加客户成功", ShadowToast.getTextOfLatestToast());
		JSONObject c = stored("钱七");
		assertEquals("A01", c.getString("areaid"));
		// The value typed into view 2 is stored under Field2.
		assertEquals("三房", c.getString("Field2"));
		// rows ends each cell's text with a space, so the name plus a space matches the name cell
		// itself.
		waitFor(() -> rows(host).contains("钱七 "));
	}

	@Test
	public void aDuplicateMobileIsRefusedAndShowsItsRecords() throws Exception {
		AddCustomerActivity add = openAdd(open("zhangsan", "123456"));
		// This mobile number already belongs to a served customer, so the save is refused.
		fill(add, "钱七", "13900000011", "三房");
		click(add, R.id.surebutton);
		// The duplicate flag shows once the server has answered, and the city is filled from the
		// same answer.
		waitFor(() -> add.findViewById(R.id.telflag2).getVisibility() == View.VISIBLE);
		assertEquals("深圳", ((TextView) add.findViewById(R.id.City)).getText().toString());
		assertEquals(View.VISIBLE, add.findViewById(R.id.telflag).getVisibility());
		assertFalse(add.isFinishing());
		assertEquals(null, stored("钱七"));
		// the form still works after a refused save: the drop-down field offers its options
		click(add, 2);
		// Entry 2 of view 2's drop-down is the option checked on the next line.
		pickFromDropDown(2);
		assertEquals("四房", ((TextView) add.findViewById(2)).getText().toString());
	}

	@Test
	public void aSaveBeforeTheFieldsArriveStoresTheCustomer() throws Exception {
		login("zhangsan", "123456");
		AddCustomerActivity add;
		synchronized (server) { // the field definitions are not answered yet
			// The form is built with only the area extra while the server cannot answer.
			add = Robolectric.buildActivity(AddCustomerActivity.class, new Intent().putExtra("area", a01())).setup().get();
			((TextView) add.findViewById(R.id.customer_name)).setText("钱七");
			((TextView) add.findViewById(R.id.customer_mobilephone)).setText("13800000099");
			// Save is pressed before any server field exists, so the check on view 2 does not
			// block this save.
			click(add, R.id.surebutton);
		}
		// Once the lock is released, the pending requests are answered and the save completes.
		waitFor(add::isFinishing);
		assertEquals("添加客户成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000099", stored("钱七").getString("csthandtel"));
	}

	@Test
	public void saveNamesTheFirstMissingEntryAndRefusesABadId() throws Exception {
		login("zhangsan", "123456");
		AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, new Intent().putExtra("area", a01())).setup().get();
		waitFor(() -> add.findViewById(1004) != null);
		// Each row holds name, mobile, view 2's value and the expected toast; the checks run in
		// that order, so each row fills one more entry and meets the next missing one.
		String[][] steps = { { "", "", "", "客户名称不能为空" }, { "钱七", "", "", "手机号码不能为空" }, { "钱七", "13800000099", "", "意向户型不能为空" } };
		for (String[] s : steps) {
			fill(add, s[0], s[1], s[2]);
			click(add, R.id.surebutton);
			assertEquals(s[3], ShadowToast.getTextOfLatestToast());
		}
		fill(add, "钱七", "13800000099", "两房");
		((TextView) add.findViewById(R.id.customer_certificatetype)).setText("身份证");
		((TextView) add.findViewById(R.id.customer_certificatenumber)).setText("4401061985");
		// A ten-digit certificate number fails the identity check before anything is sent.
		click(add, R.id.surebutton);
		assertEquals("身份证不合法，请重新输入", ShadowToast.getTextOfLatestToast());
		// The certificate field gets focus before the full number is entered there.
		add.findViewById(R.id.customer_certificatenumber).requestFocus();
		((TextView) add.findViewById(R.id.customer_certificatenumber)).setText("440106198503020014");
		// The eighteen-digit number is checked as it is entered, without a save: idflag hides, and
		// the birthday is filled from the eight digits after the six-digit prefix.
		waitFor(() -> add.findViewById(R.id.idflag).getVisibility() == View.GONE);
		assertEquals("1985-03-02", ((TextView) add.findViewById(R.id.customer_birthday)).getText().toString());
		// No save passed its checks, so nothing was stored.
		assertEquals(null, stored("钱七"));
	}

	@Test
	public void mobileCheckSalespersonListAndSaveThenQuestionnaire() throws Exception {
		AddCustomerActivity add = openAdd(open("zhangsan", "123456"));
		((TextView) add.findViewById(R.id.customer_mobilephone)).setText("13700000077");
		// checkTel1 asks the server about the typed number; for an unknown number it fills the
		// province and reports that there are no records.
		click(add, R.id.checkTel1);
		waitFor(() -> "北京".equals(((TextView) add.findViewById(R.id.Province)).getText().toString()));
		assertEquals("该号码还没有跟办记录", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.customer_mobilephone)).setText("13800000012");
		// A number already on file shows the duplicate flag instead.
		click(add, R.id.checkTel1);
		waitFor(() -> add.findViewById(R.id.telflag2).getVisibility() == View.VISIBLE);
		((TextView) add.findViewById(R.id.saler)).setText("");
		// With the field emptied, tapping it opens the salesperson drop-down.
		click(add, R.id.saler);
		waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		pickFromDropDown(0);
		assertEquals("张三", ((TextView) add.findViewById(R.id.saler)).getText().toString());

		fill(add, "钱七", "13800000099", "两房");
		// This button saves and then moves on to the questionnaire screen.
		click(add, R.id.sureandinputbutton);
		waitFor(() -> add.isFinishing());
		Intent q = next();
		assertEquals(QuestioActivity.class.getName(), q.getComponent().getClassName());
		// The questionnaire receives the saved customer, carrying the server's id and an iscj of
		// "0".
		Customers c = (Customers) q.getSerializableExtra("customer");
		assertEquals(stored("钱七").getString("cstid"), c.getCstid());
		assertEquals("0", c.getIscj());
	}
}
