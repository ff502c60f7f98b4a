/*
 * Shows a searchable staff list. On creation it sends a findstaff request using the department
 * name stored in preferences, and that answer becomes the base list, wxListWithDpt. Typing in the
 * search box filters the base list locally by mobile number or user name. Pressing the keyboard
 * action key or the search button normalizes the text and sends a new findstaff request whose
 * result replaces the shown list. Server responses fill the shared wxList in place and then post a
 * message to handler, which refreshes the adapter or shows a toast on the UI thread.
 */
package com.evlenor.activity.kuaixin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.adapter.KuaiXinMyFriendsAdapter;
import com.android.util.AppHelper;
import com.android.util.RegexUtil;
import com.android.util.SharedPreferenceUtils;
import com.android.util.StringUtil;
import com.android.util.TextChanger;
import com.android.util.UIUtil;
import com.android.view.PullListView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.ssm.common.Url;
import com.ssm.model.KuaiXinFriends;
import com.ssm.service.KuaiXinService;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFriendsActivity extends BaseActivityForMainTint implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageButton backButton;
	private Button search;
	private EditText searchText;
	private PullListView wxListView;
	private KuaiXinMyFriendsAdapter kxAdapter;
	private LinearLayout deptlayout;
	/**
	 * Last submitted query, after removing "+86", dashes and spaces.
	 */
	private String text;

	/**
	 * The list the adapter shows; it is only cleared and refilled in place, never reassigned.
	 */
	private List<KuaiXinFriends> wxList;
	/**
	 * Scratch list for one local filter pass.
	 */
	private List<KuaiXinFriends> wxListTemp;
	/**
	 * Results of department searches only; the local text filter searches this list, not the
	 * current results.
	 */
	private List<KuaiXinFriends> wxListWithDpt;

	private Context ctx;
	private View line1;

	/**
	 * Set in onCreate so that close() can finish the most recently created instance from outside;
	 * cleared when that instance is destroyed.
	 */
	private static SearchFriendsActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kuaixin_searchfriendlist);
		ctx = this;
		instance = this;
		setViews();
	}

	private void setViews() {

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		search = (Button) findViewById(R.id.search);
		deptlayout = (LinearLayout) findViewById(R.id.deptlayout);
		line1 = findViewById(R.id.line1);

		// Department name used as the first, department-wide query at the end of setViews.
		String dptNameString = SharedPreferenceUtils.getPrefString(ctx, "sys", "Department");

		search.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		wxListView = (PullListView) findViewById(R.id.wxlist);
		// Touching the list hides the soft keyboard; returning false lets the list still scroll
		// and take clicks.
		wxListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppHelper.hideBoard(ctx);
				return false;
			}
		});

		wxList = new ArrayList<KuaiXinFriends>();
		wxListTemp = new ArrayList<KuaiXinFriends>();
		wxListWithDpt = new ArrayList<KuaiXinFriends>();

		// The adapter keeps the wxList reference, which is why the list is always changed in place
		// and then notified.
		kxAdapter = new KuaiXinMyFriendsAdapter(ctx, wxList);
		wxListView.setAdapter(kxAdapter);
		wxListView.setOnItemClickListener(this);
		searchText = (EditText) findViewById(R.id.search_text);

		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// Same cleanup as dealText, so "+86 138-0000 0000" becomes "13800000000" before
				// searchFriend checks it.
				text = searchText.getText().toString();
				text = text.replace("+86", "");
				text = text.replace("-", "");
				text = text.replace(" ", "");
				text = text.trim();
				searchFriend(text);
				return true;
			}
		});

		searchText.addTextChangedListener(new TextChanger() {

			@Override
			public void afterEditChanged(Editable s) {
				// Non-empty text: keep base entries whose mobile or user name contains the text,
				// then copy the matches into wxList.
				if (StringUtil.isNotNullOrEmpty(searchText)) {// 快信本地搜索
					wxListTemp.clear();
					for (KuaiXinFriends tmp : wxListWithDpt) {
						if (tmp.getMobile().contains(s.toString()) || tmp.getUserName().contains(s.toString())) {
							wxListTemp.add(tmp);
						}
					}
					wxList.clear();
					wxList.addAll(wxListTemp);
					kxAdapter.notifyDataSetChanged();
				} else {
					// Empty text restores the whole department list.
					wxList.clear();
					wxList.addAll(wxListWithDpt);
					kxAdapter.notifyDataSetChanged();
				}

			}
		});

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String searchContent = bundle.getString("searchContent");
			// A search passed in the intent is shown in the box and sent to the server before the
			// department request. Both requests are asynchronous and each response clears wxList,
			// so the list shows whichever response arrives last.
			if (StringUtil.isNotNullOrEmpty(searchContent)) {
				searchText.setText(searchContent);
				searchContent = dealText(searchContent);
				searchFriend(searchContent);
			}

		}

		doSearch(dptNameString, true);
	}

	/**
	 * Each message first dismisses the progress dialog. What 1 refreshes the list, 2 refreshes the
	 * now-empty list and reports no results, and 3 reports a bad phone number format.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UIUtil.dismissProgressDialog();
			switch (msg.what) {
			case 1:
				kxAdapter.notifyDataSetChanged();
				break;
			case 2:
				kxAdapter.notifyDataSetChanged();
				UIUtil.showToast(ctx, "查询结果为空");
				break;
			case 3:
				UIUtil.showToast(ctx, "电话号码格式有误，请重新输入!");
				break;
			case 4:
				UIUtil.showToast(ctx, "亲,信息量太大了,为了您的流量着想，输多一个字吧!");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The clicked position is reduced by one before indexing the adapter; any exception
			// from the lookup or the launch is only printed.
			KuaiXinFriends info = (KuaiXinFriends) kxAdapter.getItem(position - 1);

			// 实例化Intent对象
			Intent intent = new Intent(ctx, FriendInfo.class);

			intent.putExtra("info", info);
			// Passed as the string "false", not as a boolean.
			intent.putExtra("needOperationButton", "false");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backButton:
			finish();
			break;

		// Both the tool button and the search button run the same normalize-and-search path.
		case R.id.toolButton:
			text = searchText.getText().toString();
			text = dealText(text);
			searchFriend(text);
			break;
		case R.id.search:
			text = searchText.getText().toString();
			text = dealText(text);
			searchFriend(text);
			break;
		}

	}

	/**
	 * Removes "+86", then dashes, then spaces, then trims. For example, "+86-139 1234 5678"
	 * becomes "13912345678".
	 */
	private String dealText(String text) {
		text = text.replace("+86", "");
		text = text.replace("-", "");
		text = text.replace(" ", "");
		text = text.trim();
		return text;
	}

	private void searchFriend(String text) {
		// All-digit input must pass the mobile-number check or is rejected with message 3 and no
		// request. Any other text, such as a name, goes straight to the server.
		if (RegexUtil.isNumber(text)) {
			if (RegexUtil.isMobileNumber(text)) {
				doSearch(text, false);

			} else {
				handler.sendEmptyMessage(3);
			}

		} else {
			doSearch(text, false);
		}
	}

	public void doSearch(String text, final boolean isDept) {
		// Request parameters: api=findstaff and w=query text, posted to the sale interface URL.
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "findstaff");
		params.put("w", text);
		BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				List<KuaiXinFriends> list = KuaiXinService.searchFriends(response);
				// The shown list is cleared before the result is checked, so an empty or
				// unparseable answer leaves the list empty.
				wxList.clear();
				if (list == null || list.isEmpty()) {
					handler.sendEmptyMessage(2);
					return;
				} else {
					if (isDept) {
						// Only department searches add to the base list used for local filtering.
						wxListWithDpt.addAll(list);
					}
					wxList.addAll(list);
					handler.sendEmptyMessage(1);

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only a toast is shown; wxList and the adapter are left as
				// they were.
				UIUtil.showToast(ctx, "通讯失败，请重试");
			}
		});
	}

	public static void close() {
		if (instance != null) {
			instance.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only this instance clears the static reference, so destroying an older instance does not
		// drop a newer one.
		if (instance == this) {
			instance = null;
		}
	}

}
