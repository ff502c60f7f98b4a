/*
 * Profile screen that posts the logged-in user's id to the personal-info endpoint and fills eleven
 * text fields from the reply. The request is asynchronous: the success listener parses the body
 * with UserService and copies each field to its view, while a null parse result or a network error
 * only shows a toast. The fields are set only by ViewUtils.inject, which must run before getData.
 */
package com.ssm.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.util.UIUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.User;
import com.ssm.service.UserService;
import com.youfang.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的资料：从个人中心接口取当前用户的信息
 */
@ContentView(R.layout.activity_personinfo)
public class PersonInfoActivity extends BaseActivityForMainTint {
	/**
	 * The activity itself, kept so the anonymous listeners can use it as their context.
	 */
	private Context ctx;
	@ViewInject(R.id.person_name)		private TextView name;
	@ViewInject(R.id.person_company)	private TextView company;
	@ViewInject(R.id.person_post)		private TextView post;
	@ViewInject(R.id.person_mobile)		private TextView mobile;
	@ViewInject(R.id.person_officetel)	private TextView officeTel;
	@ViewInject(R.id.person_hometel)	private TextView homeTel;
	@ViewInject(R.id.person_email)		private TextView email;
	@ViewInject(R.id.person_address)	private TextView address;
	@ViewInject(R.id.person_city)		private TextView city;
	@ViewInject(R.id.person_province)	private TextView province;
	@ViewInject(R.id.person_zip)		private TextView zip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		ViewUtils.inject(this);
		getData();
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// Assumes a logged-in user; getUser() is called with no null check.
		map.put("userid", Organization.getInstance(ctx).getUser().getUserID());
		BGYVolley.startRequest(ctx, Url.personInterface, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				User user = UserService.parseUserInfoString(response);
				// When parsing yields nothing, every field keeps its layout text.
				if (user == null) {
					UIUtil.showToast(ctx, getString(com.android.volley.R.string.pub_nodata));
					return;
				}
				name.setText(user.getUserName());
				company.setText(user.getCompany());
				post.setText(user.getPost());
				mobile.setText(user.getMobile());
				officeTel.setText(user.getOfficeTel());
				homeTel.setText(user.getHomeTel());
				email.setText(user.getEmail());
				address.setText(user.getAddress());
				city.setText(user.getCity());
				province.setText(user.getProvince());
				zip.setText(user.getZip());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure leaves the screen as it was and only shows the network error
				// message.
				UIUtil.showToast(ctx, getString(com.android.volley.R.string.pub_fail_net));
			}
		});
	}

	@OnClick(R.id.backButton)
	public void onClick(View v) {
		finish();
	}
}
