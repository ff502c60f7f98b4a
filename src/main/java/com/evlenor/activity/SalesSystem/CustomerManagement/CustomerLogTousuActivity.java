/*
 * Shows and saves one customer complaint log made of two dates, the complaint content and the
 * handling method. Both dates start as today's date from DateUtil, and getData replaces them with
 * the server's values when an existing entry is loaded. Each date field opens a date dialog when
 * clicked or when it gains focus. saveData sends the form as a new or edited complaint log. It
 * reuses a fetched record, so fields not on this form go back unchanged.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.adapter.CustomerLogTypeAdapter;
import com.android.util.DateUtil;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.XButton;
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
import com.ssm.model.CustomerLogInfo;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerLogTousuActivity extends BaseActivityForCusTint implements View.OnClickListener {

	private Context ctx;
	@ViewInject(R.id.tousudate)private EditText tousudate;
	@ViewInject(R.id.wctousudate)private EditText wctousudate;
	@ViewInject(R.id.content)private EditText content;
	@ViewInject(R.id.method)private EditText method;
	@ViewInject(R.id.toolButton)private XButton toolButton;
	/**
	 * Null until getData's response arrives or saveData creates a blank record; saveData reuses
	 * it, so a fetched record is edited in place.
	 */
	private CustomerLogInfo info;
	private List<String> logList;
	private CustomerLogTypeAdapter adapter;
	/**
	 * Log id from the intent: null or empty means a new log, anything else means an edit.
	 */
	private String id;
	private String cstid;
	private String areaid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_customerlog_tousu);
		ctx=this;
		ViewUtils.inject(this);
		// Defaults for a new entry; when an id is present, getData overwrites both.
		tousudate.setText(DateUtil.getDate());
		wctousudate.setText(DateUtil.getDate());
		cstid=getIntent().getExtras().getString("cstid");
		// Focus is moved to content so it does not start on a date field, whose focus handler
		// opens the date dialog.
		content.requestFocus();
		id=getIntent().getExtras().getString("id");
		if (id!=null) {
			getData(id);
		}
	}
	private void getData(String id){
		Map<String, String> param=new HashMap<String, String>();
		param.put("api", "customer_log");
		param.put("logid", id);
		BGYVolley.startRequest(ctx, Url.saleInterface, param, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				info=CustomerService.ParseLogDetailString(response);
				// tousudate, wctousudate, content and method map to date01, date02, varchar01 and
				// varchar02; saveData writes the same slots and leaves varchar00 as fetched.
				tousudate.setText(info.getDate01());
				wctousudate.setText(info.getDate02());
				content.setText(info.getVarchar01());
				method.setText(info.getVarchar02());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UIUtil.showToast(ctx, "通讯失败，请重试");
				finish();
			}
		});
	}
	@Override
	@OnClick({R.id.backButton,R.id.toolButton,R.id.tousudate,R.id.wctousudate})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.toolButton:
			saveData();
			break;
		case R.id.tousudate:
			// The click case covers a date field that already has focus, where no new focus change
			// would fire.
			UIUtil.showDateDialog(ctx, tousudate, 0);
			break;
		case R.id.wctousudate:
			UIUtil.showDateDialog(ctx, wctousudate, 0);
			break;
		}
	}
	
	@OnFocusChange({R.id.tousudate,R.id.wctousudate})
	public void onFocusChange(View v,boolean b) {
		switch (v.getId()) {
		case R.id.tousudate:
			// The hasFocus check opens the dialog only when the field gains focus, not when it
			// loses it.
			if (tousudate.hasFocus()) {
				UIUtil.showDateDialog(ctx, tousudate, 0);
			}
			break;
		case R.id.wctousudate:
			if (wctousudate.hasFocus()) {
				UIUtil.showDateDialog(ctx, wctousudate, 0);
			}
			break;
		}
	}
	
	/**
	 * 客户信息  保存
	 */
	private void saveData(){
		if (info==null) {
			info=new CustomerLogInfo();
		}
		// Dates are sent as the text shown, in whatever format DateUtil.getDate or the date dialog
		// wrote.
		info.setDate01(tousudate.getText().toString());
		info.setDate02(wctousudate.getText().toString());
		// The type is fixed to the complaint value that CustomerLogListActivity matches to open
		// this screen.
		info.setLogType("投诉");
		info.setSaler(Organization.getInstance(ctx).getUserName());
		info.setVarchar01(content.getText().toString());
		info.setVarchar02(method.getText().toString());
		Map<String, String> param=new HashMap<String, String>();
		// The id picks the endpoint: customer_editlog with logid for an edit, customer_newlog
		// otherwise, both with cstid.
		if (StringUtil.isNotNullOrEmpty(id)) {
			info.setId(id);
			param.put("api", "customer_editlog");
			param.put("logid", info.getId());
			param.put("cstid", cstid);
		}else {
			param.put("api", "customer_newlog");
			param.put("cstid", cstid);
		}
		try {
			param.put("loginfo", URLEncoder.encode(JSON.toJSONString(info), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BGYVolley.startRequest(ctx, Url.saleInterface, param, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				Intent intent=new Intent("YFREFRESCUSLOGLIST");
				sendBroadcast(intent);
				CustomerLogTypeActivity.close();
				// A record without an id was just created, so the screen closes; an edit keeps the
				// screen open with a toast.
				if (!StringUtil.isNotNullOrEmpty(info.getId())) {
					finish();
				}else {
					UIUtil.showToast(ctx, "修改成功");
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the form stays filled, so saving can be tried again.
				UIUtil.showToast(ctx, "通讯失败，请重试");
			}
		});
	}
}
