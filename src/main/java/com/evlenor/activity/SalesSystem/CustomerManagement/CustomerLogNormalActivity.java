/*
 * Shows and saves a general customer log entry whose type is the text of the title view. onCreate
 * takes the type from an optional title extra, locks the form when the passed log is not manual,
 * and calls getData when a log id is given. getData then replaces the title with the server's type
 * and fills the note and content fields. saveData sends the title text, content and note back as a
 * new or edited log. It reuses the fetched record, so fields not on this form go back unchanged.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.ssm.model.CustomerLog;
import com.ssm.model.CustomerLogInfo;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CustomerLogNormalActivity extends BaseActivityForCusTint implements View.OnClickListener {
	
	private Context ctx;
	@ViewInject(R.id.title)private TextView titleTextView;
	@ViewInject(R.id.content)private EditText content;
	@ViewInject(R.id.note)private EditText note;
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
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_customerlog_normal);
		ctx=this;
		ViewUtils.inject(this);
		cstid=getIntent().getExtras().getString("cstid");
		// CustomerLogListActivity passes no title extra, so entries opened from the list get their
		// type only from getData's response.
		title=getIntent().getExtras().getString("title");
		if (StringUtil.isNotNullOrEmpty(title)) {
			titleTextView.setText(title);
		}
		CustomerLog log=(CustomerLog) getIntent().getSerializableExtra("log");
		// A log whose isManual value is exactly the string "False" is read-only: the save button
		// is hidden and both text fields are disabled.
		if (log!=null&&log.getIsManual().equals("False")) {
			toolButton.setVisibility(View.GONE);
			content.setEnabled(false);
			note.setEnabled(false);
		}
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
				info=CustomerService.ParseLogDetailString(response);
				titleTextView.setText(info.getLogType());
				note.setText(info.getVarchar00());
				// For these four types the content shows the old and the new value, for example
				// varchar01 "A" and varchar02 "B" give 由【A】更改为【B】; any other type shows varchar01
				// alone, and the note always shows varchar00.
				if (info.getLogType().equals("客户状态")||
					info.getLogType().equals("更名")||
					info.getLogType().equals("手机号码")||
					info.getLogType().equals("手机号码2")) {
					content.setText("由【"+info.getVarchar01()+"】更改为【"+info.getVarchar02()+"】");
				}else {
					content.setText(info.getVarchar01());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UIUtil.showToast(ctx, "通讯失败，请重试");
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
		// The saved log type is whatever the title view shows: the title extra, the fetched type,
		// or the layout's own text if neither was set.
		info.setLogType(titleTextView.getText().toString());
		info.setSaler(Organization.getInstance(ctx).getUserName());
		info.setVarchar00(note.getText().toString());
		// Only varchar00 and varchar01 are written here; on an edit varchar02 keeps the value that
		// getData fetched.
		info.setVarchar01(content.getText().toString());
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
		BGYVolley.startRequest(ctx, Url.saleInterface,  param, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				// Triggers CustomerLogListActivity's receiver, which resets its paging and
				// reloads.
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
				// On failure the screen stays open with the entered text, so saving can be tried
				// again.
				UIUtil.showToast(ctx, "提交信息失败，请重试");
			}
		});
	}
}
