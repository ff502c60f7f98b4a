/*
 * Shows and saves one customer data-change log entry with a name, an old value and a new value.
 * onCreate reads the customer id and an optional log id from the intent, and getData fills the
 * three fields from the server when a log id is given. saveData posts the fields back as a new or
 * edited log. info is shared by both requests, so fields fetched from the server but not shown
 * here are sent back unchanged.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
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
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.CustomerLogInfo;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CustomerLogChangeActivity extends BaseActivityForCusTint implements View.OnClickListener {

	private Context ctx;
	@ViewInject(R.id.name)private EditText name;
	@ViewInject(R.id.oldData)private EditText oldData;
	@ViewInject(R.id.newData)private EditText newData;
	@ViewInject(R.id.toolButton)private XButton toolButton;
	/**
	 * Null until getData's response arrives or saveData creates a blank record; saveData reuses
	 * it, so a fetched record is edited in place.
	 */
	private CustomerLogInfo info;
	/**
	 * Log id from the intent: null or empty means a new log, anything else means an edit.
	 */
	private String id;
	private String cstid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_customerlog_ziliaobiangeng);
		ctx=this;
		ViewUtils.inject(this);
		// getExtras() must be non-null here, so callers have to pass at least one extra.
		cstid=getIntent().getExtras().getString("cstid");
		id=getIntent().getExtras().getString("id");
		if (id!=null) {
			getData(id);
		}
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
		}
	}
	private void getData(String id){
		Map<String, String> param=new HashMap<String, String>();
		param.put("api", "customer_log");
		param.put("logid", id);
		BGYVolley.startRequest(ctx, Url.saleInterface, param, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// name, oldData and newData map to varchar00, varchar01 and varchar02, the same
				// slots saveData writes.
				info=CustomerService.ParseLogDetailString(response);
				name.setText(info.getVarchar00());
				oldData.setText(info.getVarchar01());
				newData.setText(info.getVarchar02());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UIUtil.showToast(ctx, "通讯失败，请重试");
				// A failed load closes the screen rather than leaving it open with empty fields.
				finish();
			}
		});
	}
	/**
	 * 客户信息  保存
	 */
	private void saveData(){
		if (info==null) {
			info=new CustomerLogInfo();
		}
		info.setLogType("资料变更");
		info.setSaler(Organization.getInstance(ctx).getUserName());
		info.setVarchar00(name.getText().toString());
		info.setVarchar01(oldData.getText().toString());
		info.setVarchar02(newData.getText().toString());
		Map<String, String> param=new HashMap<String, String>();
		// The id, not info, picks the endpoint: an edit sends customer_editlog with logid, a new
		// entry sends customer_newlog, and both carry cstid.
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
			// The whole record travels as one JSON string, URL-encoded in UTF-8, under the loginfo
			// key.
			param.put("loginfo", URLEncoder.encode(JSON.toJSONString(info), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BGYVolley.startRequest(ctx, Url.saleInterface,  param, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				// CustomerLogListActivity listens for this action and reloads its list when it
				// arrives.
				Intent intent=new Intent("YFREFRESCUSLOGLIST");
				sendBroadcast(intent);
				CustomerLogTypeActivity.close();
				// A record without an id was just created, so the screen closes; an edited record
				// keeps the screen open and only shows a toast.
				if (!StringUtil.isNotNullOrEmpty(info.getId())) {
					finish();
				}else {
					UIUtil.showToast(ctx, "修改成功");
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				UIUtil.showToast(ctx, "提交信息失败，请重试");
			}
		});
	}
	
}
