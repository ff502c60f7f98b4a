/*
 * Lists one customer's log entries inside the InfoTabsActivity tab host and routes each tapped
 * entry to the matching editor. getData reads the customer from the parent activity on every call
 * and requests the page given by the list view's index. Pull-to-refresh, load-more and the refresh
 * broadcast all go through getData. The editors send that broadcast after a save, and the receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.adapter.CustomerLogAdapter;
import com.android.util.UIUtil;
import com.android.view.PullListView;
import com.android.view.XButton;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.CustomerLog;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerLogListActivity extends BaseActivity implements View.OnClickListener {
	private Context ctx;
	@ViewInject(R.id.listview)private PullListView listView;
	/**
	 * The same list instance lives as long as the screen and is the one the adapter was built on,
	 * so notifyDataSetChanged redraws whatever it holds.
	 */
	private List<CustomerLog> logList;
	private CustomerLogAdapter adapter;
	@ViewInject(R.id.toolButton)private XButton toolButton;
	private String cstid;
	private String areaid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_customerlog);
		// The parent tab activity, not this one, is the context for the adapter, the requests and
		// the editor intents.
		ctx=this.getParent();
		ViewUtils.inject(this);
		logList=new ArrayList<CustomerLog>();
		adapter=new CustomerLogAdapter(ctx, logList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});
		listView.setOnLoadMoreListener(new PullListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getData();
			}
		});
		IntentFilter filter=new IntentFilter("YFREFRESCUSLOGLIST");
		registerReceiver(receiver, filter);
		getData();
	}
	/**
	 * 获取跟进列表
	 */
	private void getData(){
		// cstid and areaid are re-read from the hosting InfoTabsActivity on each call; without
		// that parent there is no customer, so the screen closes before any request is sent.
		if (this.getParent() instanceof InfoTabsActivity) {
			InfoTabsActivity act=(InfoTabsActivity) this.getParent();
			cstid=act.customer.getCstid();
			areaid=act.customer.getAreaid();
		}else {
			UIUtil.showToast(this, "参数错误，请重试");
			finish();
			return;
		}
		Map<String, String> param=new HashMap<String, String>();
		param.put("api", "customer_cstlog");
		param.put("cstid", cstid);
		// cn is the company of the logged-in user held by Organization.
		param.put("cn", Organization.getInstance(ctx).getUser().getCompany());
		// pageNo is the list view's index at call time, sent as a string.
		param.put("pageNo",listView.index+"");
		
		BGYVolley.startRequest(ctx, Url.saleInterface, param, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				List<CustomerLog> addList=CustomerService.ParseLogString(response);
				// logList and the parsed rows are handed to the list view together with 20 and the
				// empty-list text, then the adapter redraws logList.
				listView.setFootViewContent(logList, addList, 20, "暂无数据");
				adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure no rows are passed, the adapter redraws, and the screen closes.
				listView.setFootViewContent(logList, null, 20, "暂无数据");
				adapter.notifyDataSetChanged();
				finish();
			}
		});
	}
	
	@Override
	@OnClick({R.id.backButton,R.id.toolButton})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.toolButton:
			// Opens the log type picker for this customer; after a successful save the editors
			// call that picker's static close().
			Intent intent=new Intent(this,CustomerLogTypeActivity.class);
			intent.putExtra("cstid", cstid);
			startActivity(intent);
			break;
		}
	}
	@OnItemClick(R.id.listview)
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position 0 is the pull-to-refresh header
		if (position-1>=0&&position-1<logList.size()) {
			Intent intent=new Intent();
			intent.putExtra("id", logList.get(position-1).getId());
			// All three editors read id and cstid; only CustomerLogNormalActivity also reads the
			// serialized log, to decide whether the entry can be edited.
			intent.putExtra("log", logList.get(position-1));
			intent.putExtra("cstid", cstid);
			
			// Routing goes by the exact log type text: the complaint type opens
			// CustomerLogTousuActivity, the data-change type opens CustomerLogChangeActivity, and
			// every other type opens CustomerLogNormalActivity.
			if (logList.get(position-1).getLogType().equals("投诉")) {
				intent.setClass(ctx, CustomerLogTousuActivity.class);
			}else {
				if (logList.get(position-1).getLogType().equals("资料变更")) {
					intent.setClass(ctx, CustomerLogChangeActivity.class);
				}else {
					intent.setClass(ctx, CustomerLogNormalActivity.class);
				}
			}
			startActivity(intent);
		}
	} 
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("YFREFRESCUSLOGLIST")) {
				// The paging index is reset first, because getData reads listView.index for
				// pageNo.
				listView.setRefreshIndex();
				getData();
			}
		}
	};
	
}
