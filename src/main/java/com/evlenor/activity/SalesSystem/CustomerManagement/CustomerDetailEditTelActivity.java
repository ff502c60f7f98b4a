/*
 * Lets the user edit a customer's two mobile numbers, check the first one against the sales server
 * and save the change. onCreate fills the inputs from the Customers passed in the intent. The
 * check button sends a customer_csttel request, and save sends customer_edit with a JSON copy of
 * the customer. Both replies go to dealTelCheck, which shows the number's province and city and,
 * when follow-up records come back, stores them in list for the telflag button and sets
 * isAllowRepeat and telflag2. A successful save broadcasts a refresh, posts the customer on
 * EventBus and closes the screen.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.util.LogUtil;
import com.android.util.StringUtil;
import com.android.util.TextChanger;
import com.android.util.UIUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivityForCusTint;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.Customers;
import com.ssm.model.Field;
import com.ssm.model.TelProperty;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详细信息界面
 */
public class CustomerDetailEditTelActivity extends BaseActivityForCusTint implements View.OnFocusChangeListener {

	@ViewInject(R.id.root)
	private LinearLayout root;
	@ViewInject(R.id.customer_mobilephone)
	private EditText customerMobilephone;
	@ViewInject(R.id.customer_mobilephone2)
	private EditText customerMobilephone2;
	@ViewInject(R.id.save_button)
	private Button saveButton;
	@ViewInject(R.id.Province)
	private TextView Province;//省份城市
	@ViewInject(R.id.City)
	private TextView City;
	@ViewInject(R.id.checkTel1)
	private Button checkTel1;
	@ViewInject(R.id.telflag)
	private TextView telflag;
	@ViewInject(R.id.telflag2)
	private TextView telflag2;
	/**
	 * Starts true and is reset to true by setView. dealTelCheck sets it false when the number has
	 * follow-up records that may not be entered again.
	 */
	private boolean isAllowRepeat = true;
	private Context ctx;
	private Customers customer;
	private TelProperty telProperty;
	/**
	 * Follow-up records taken from the third element of a parsed reply. It stays null until a
	 * check or save reply has three elements, so tapping telflag does nothing before then.
	 */
	private List list;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_customerdetailinfoedittel);
		ctx = this;
		ViewUtils.inject(this);
		customerMobilephone.addTextChangedListener(telWatcher);
		customer = (Customers) getIntent().getSerializableExtra("customer");
		// The inputs and views are filled only when the "customer" extra is present.
		if (customer !=null){
			customerMobilephone.setText(customer.getCsthandtel());
			customerMobilephone2.setText(customer.getCsthandtel2());
			setView(customer);
		}
	}

	/**
	 * Puts the views in their state before any check: province and city shown, both record flags
	 * hidden and repeat entry allowed.
	 */
	private void setView(Customers customer) {
		Province.setVisibility(View.VISIBLE);//省份城市
		City.setVisibility(View.VISIBLE);
		telflag.setVisibility(View.GONE);
		telflag2.setVisibility(View.GONE);
		checkTel1.setVisibility(View.VISIBLE);
		isAllowRepeat = true;//可重复输入
		
	}

	/**
	 * xUtils binds these four ids to this handler after ViewUtils.inject has run in onCreate.
	 */
	@OnClick({R.id.backButton, R.id.telflag, R.id.checkTel1, R.id.save_button})
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.telflag:
			if (list!=null)
				showRecord(list);
			break;
		case R.id.checkTel1:
			checkTel(true);
			break;
		case R.id.save_button:
			saveData();
			break;

		default:
			break;
		}

	}

	/**
	 * 提交修改后的电话号码
	 */
	private void saveData() {
		// The edited numbers go into the customer before it is cloned, so both the posted copy and
		// the object later sent on EventBus carry them.
		customer.setCsthandtel(customerMobilephone.getText().toString());
		customer.setCsthandtel2(customerMobilephone2.getText().toString());
		// 调用接口
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "customer_edit");
		params.put("areaid", customer.getAreaid());
		params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
		try {
			// 提交客户数据的副本
			Customers customerTemp = (Customers) customer.clone();
			// The clone shares the field list: the copy gets its own fields, so fitCusValue leaves
			// the customer posted below intact.
			List<Field> fields = new ArrayList<Field>();
			for (Field f : customer.getField()) {
				fields.add((Field) f.clone());
			}
			customerTemp.setField(fields);
			// fitCusValue runs only on the copy, so whatever it does to the fields stays out of
			// the customer posted on EventBus.
			customerTemp.fitCusValue();
			params.put("cstinfo", URLEncoder.encode(JSON.toJSONString(customerTemp), "UTF-8"));
			LogUtil.i(JSON.toJSONString(customer));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("cstid", customer.getCstid());
		BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A result of "1" means saved. A result of "2" means the server reported a number
				// conflict, and the reply is passed to dealTelCheck with from "1". Any other value
				// gives no feedback.
				String ret = CustomerService.parseAddCusString(ctx, response);

				if (ret.equals("1")) {
					UIUtil.showToast(ctx, "修改成功");
					// The broadcast carries the cstkind extra copied from the intent that launched
					// this screen.
					Intent i = new Intent("YFREFRESCUSLIST");
					i.putExtra("cstkind", getIntent().getExtras().getString("cstkind"));
					sendBroadcast(i);
					EventBus.getDefault().post(customer);
					finish();
				} else if (ret.equals("2")) {
					dealTelCheck(response,"1");
					
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UIUtil.showToast(ctx, "修改失败，请重试");
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 电话号码输入框的文本监听
	 */
	private TextChanger telWatcher = new TextChanger() {
		@Override
		public void afterEditChanged(Editable s) {
			if (s.toString().trim().length() == 11) {
				customerMobilephone.hasFocus();
			}
		}
	};

	/**
	 * 查看电话号码是否重复
	 */
	private void checkTel(final boolean showDialog) {
		// Only the first number is checked, and only when it is non-empty. Otherwise no request is
		// made.
		if (customerMobilephone.getText() != null && StringUtil.isNotNullOrEmpty(customerMobilephone.getText().toString())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("api", "customer_csttel");
			params.put("csttel", customerMobilephone.getText().toString());
			params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
			params.put("areaid", customer.getAreaid());

			BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// from "0" marks a reply to the check button, so dealTelCheck reads the repeat
					// flag in element 1.
					dealTelCheck(response,"0");
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					UIUtil.showToast(ctx, "检测电话号码失败，请重试");
				}

			});
		}
	}

	private void dealTelCheck(String response,String from) {
		// The parsed reply holds a TelProperty with province and city at index 0, a repeat flag at
		// index 1 and the record list at index 2. For example, a size of 3 with flag "1" shows
		// both flags and disallows repeats, while any other size shows the no-record toast and
		// hides both flags.
		List<Object> objectList = CustomerService.parseCustomersRecordString(response);
		if (objectList != null) {
				telProperty = (TelProperty)objectList.get(0);
				//设置省份城市
				Province.setText(telProperty.getMobileProvince());
				City.setText(telProperty.getMobileCity());
				
				if (objectList.size() == 3){
					//有相应的跟办记录
					list = (List) objectList.get(2);
					telflag.setVisibility(View.VISIBLE);
					// For a save reply the flag at index 1 is not read: any returned record list
					// marks the number as not repeatable.
					if (from.equals("1")) {
						//保存时接口返回号码重复
						telflag2.setVisibility(View.VISIBLE);
						isAllowRepeat = false;
					} else {
						//点击检验电话号码时，从接口获得objectList.get(1)，决定是否要显示按钮
						if (objectList.get(1).toString().equals("1")){
							//电话有跟办纪录且不能重复录入
							telflag2.setVisibility(View.VISIBLE);
							isAllowRepeat = false;
						} else {
							telflag2.setVisibility(View.GONE);// 电话有跟办记录但可以重复录入
							isAllowRepeat = true;
						}
					}
				} else {
					UIUtil.showToast(ctx, "该号码还没有跟办记录");
					telflag.setVisibility(View.GONE);
					telflag2.setVisibility(View.GONE);
					isAllowRepeat = true;
				}
		} else {
			// A null parse result only shows the toast and leaves province, city and both flags as
			// they were.
			UIUtil.showToast(ctx, "该号码还没有跟办记录");
		}
	}

	@Override
	@OnFocusChange(R.id.customer_mobilephone)
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.customer_mobilephone:
			break;
		}
	}

	/**
	 * Opens RecordDialog over the record list stored by the last reply that had three elements.
	 */
	private void showRecord(final List list) {
		RecordDialog dialog = new RecordDialog(ctx, list);
		dialog.show();
	}
}
