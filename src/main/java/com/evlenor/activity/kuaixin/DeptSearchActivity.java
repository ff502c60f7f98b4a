/*
 * Shows the colleagues of one department and filters them on the device as the user types or
 * searches. The list is loaded once from KuaiXinService, using the department stored under
 * "sys"/"dept" in shared preferences. wxListTemp keeps that full list, while wxList, the adapter's
 * backing list, is refilled in place by searchFriend for each query. Typing filters on the raw
 * text; the keyboard action and the search button first strip "+86", hyphens and spaces. Tapping a
 * row opens FriendInfo without its operation buttons, and destroying the screen clears the stored
 * department.
 */
package com.evlenor.activity.kuaixin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.adapter.KuaiXinMyFriendsAdapter;
import com.android.util.AppHelper;
import com.android.util.SharedPreferenceUtils;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.PullListView;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.ssm.model.CommonThread;
import com.ssm.model.KuaiXinFriends;
import com.ssm.service.KuaiXinService;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.List;

public class DeptSearchActivity extends BaseActivityForMainTint implements AdapterView.OnItemClickListener, View.OnClickListener {

	private KuaiXinMyFriendsAdapter kxAdapter;
	private PullListView wxListView;
	private ImageButton backButton;
	private Button search;
	private EditText searchText;
	private Context ctx;
	private TextView dptName;//部门

	private List<KuaiXinFriends> wxList;
	private List<KuaiXinFriends> wxListTemp;
	private Handler handler;
	private CommonThread thread;
	private String text;

	/**
	 * Holds the last created instance so close() can finish this screen from another class; it is
	 * cleared when that instance is destroyed.
	 */
	private static DeptSearchActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuaixin_deptsearchfriendlist);
		ctx = this;
		instance = this;
		// Runs on the main thread; each message first dismisses the progress dialog, and codes 1
		// and 2 both just redraw the list.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				UIUtil.dismissProgressDialog();
				switch (msg.what) {
				case 1:
					kxAdapter.notifyDataSetChanged();
					break;
				case 2:
					kxAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
		setViews();
	}

	private void setViews() {
		//返回
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		search=(Button)findViewById(R.id.search);
		search.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		wxListView = (PullListView) findViewById(R.id.wxlist);
		// Any touch on the list hides the soft keyboard; returning false leaves the event to the
		// list, so scrolling and row clicks still work.
		wxListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppHelper.hideBoard(ctx);
				return false;
			}
		});

		wxList = new ArrayList<>();
		wxListTemp = new ArrayList<>();
		// The adapter is given wxList itself, so every later clear/addAll on wxList shows up after
		// notifyDataSetChanged.
		kxAdapter = new KuaiXinMyFriendsAdapter(ctx, wxList);
		wxListView.setAdapter(kxAdapter);
		wxListView.setOnItemClickListener(this);
		searchText = (EditText) findViewById(R.id.search_text);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 得到InputMethodManager的实例
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					// 切换软键盘的开启与关闭状态
				text = searchText.getText().toString();
				// Same normalisation as dealText, e.g. "+86 138-0000 1111" becomes "13800001111"
				// before filtering.
				text = text.replace("+86", "");
				text = text.replace("-", "");
				text = text.replace(" ", "");
				text = text.trim();
				searchFriend(text);
				return true;
			}
		});
		// A null result leaves both lists empty, so the screen shows no rows and every search
		// finds nothing.
		List<KuaiXinFriends> list = KuaiXinService.searchFriends(SharedPreferenceUtils.getPrefString(ctx, "sys", "dept"));
		if (list != null) {
			wxList.addAll(list);
			wxListTemp.addAll(list);
			kxAdapter.notifyDataSetChanged();
		}

		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on the text exactly as typed, without the "+86"/hyphen/space stripping;
				// clearing the box copies the full list back from wxListTemp.
				if (StringUtil.isNotNullOrEmpty(s.toString())) {
					searchFriend(s.toString());
				} else {
					wxList.clear();
					wxList.addAll(wxListTemp);
					kxAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		// Clears the department key when this screen closes, so anything reading "sys"/"dept"
		// afterwards gets an empty string until it is set again.
		SharedPreferenceUtils.setPrefString(ctx, "sys", "dept", "");
		// Only clears the static reference if it still points to this instance, so destroying an
		// older screen does not lose a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//点击行后操作
		KuaiXinFriends info = (KuaiXinFriends) kxAdapter.getItem(position - 1);
		Intent intent = new Intent(ctx, FriendInfo.class);
		intent.putExtra("info", info);
		//是否需要显示“添加好友”和“聊天”按钮
		intent.putExtra("needOperationButton", "false");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		// The tool button and the search button both normalise the text with dealText and then
		// filter.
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
		default:
			break;
		}
	}

	/**
	 * Removes every "+86", hyphen and space, then trims, so a formatted phone number can match a
	 * stored digit string.
	 */
	private String dealText(String text) {
		String s = text;
		s = s.replace("+86", "");
		s = s.replace("-", "");
		s = s.replace(" ", "");
		s = s.trim();
		return s;
	}

	/**本地搜索好友
	 * 比对姓名，电话
	 * @param text
	 */
	private void searchFriend(String text) { 
		// Rebuilds the visible list from the full copy each time: a friend is kept if the query is
		// a case-sensitive substring of its name or mobile, so an empty query keeps every friend.
		wxList.clear();
		for (KuaiXinFriends friend : wxListTemp) {
			if (friend.getUserName().contains(text) || friend.getMobile().contains(text)) {
				wxList.add(friend);
			}
		}
		kxAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing if no instance has been created yet, or the last one was destroyed.
	 */
	public static void close() {
		if (instance != null) {
			instance.finish();
		}
	}

}
