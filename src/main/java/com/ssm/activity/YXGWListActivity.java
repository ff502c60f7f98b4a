/*
 * Shows a paged list of notices fetched from Url.saleInterface with api getnoticelist, in one of
 * two query modes. The fuzzy mode (type 0) sends the search box text. The advanced mode (type 1)
 * sends the criteria confirmed in YXGWConditionActivity. The six criteria fields decide which mode
 * load-more continues with, and every fuzzy fetch clears them. Both modes parse the reply with
 * YXGWService.parseGWString and merge it into list through listView.setFootViewContent with a page
 * size of 20, then refresh the adapter. Tapping a row opens YXGWInfoActivity with that item's url.
 */
package com.ssm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.adapter.YXGWListAdapter;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.PullListView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.YXGW;
import com.ssm.service.YXGWService;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class YXGWListActivity extends BaseActivityForMainTint implements AdapterView.OnItemClickListener{
	/**
	 * Set by ViewUtils.inject and set again by findViewById in setViews with the same id.
	 */
	@ViewInject(R.id.supportlistView)
    private PullListView listView;
	/**
	 * The same list object is handed to the adapter; setFootViewContent fills it, and
	 * notifyDataSetChanged shows the change.
	 */
	public ArrayList<YXGW> list;
    private YXGWListAdapter adapter;
    private Activity ctx;

	@ViewInject(R.id.toolButton)
	private Button toolButton;
	/**
	 * Criteria from the last confirmed advanced search. If any is non-empty, load-more calls
	 * getSearchData; cleanSearchArgs blanks them on every fuzzy fetch.
	 */
	private String titleText;
	private String createrText;
	private String deptText;
	private String reviewerText;
	private String beginText;
	private String endText;
    
	@ViewInject(R.id.seachButton)
    private Button searchButton;
	@ViewInject(R.id.searchText)
	private EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salessystem_yxgw_list);
        ctx = this;
        
        // Injection must come first, because searchText is null until ViewUtils.inject assigns it.
        ViewUtils.inject(this);

		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
				// Fires for any editor action. Non-empty text restarts paging and fetches fuzzy
				// results; empty text only shows a toast. Returning true consumes the action.
				if(StringUtil.isNotNullOrEmpty(searchText)){
					listView.setRefreshIndex();
					listView.onRefreshStart();
	                getFuzzyData();
                }else{
                	UIUtil.showToast(ctx, getString(R.string.yxgw_noinput));
                }
				return true;
			}
		});
        
        // The list and adapter must exist before setViews, which attaches the adapter and starts
        // the first request.
        list = new ArrayList<YXGW>();
        adapter = new YXGWListAdapter(ctx, list);
        setViews();
    }
    
    private void setViews() {
        listView = (PullListView) findViewById(R.id.supportlistView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
				// Clearing the box first makes a pull-to-refresh always reload the unfiltered
				// fuzzy list.
				searchText.setText("");
                getFuzzyData();
            }
        });
        listView.setOnLoadMoreListener(new PullListView.OnLoadMoreListener() {
            public void onLoadMore() {
                // Load-more continues in whichever mode produced the current list, judged by
                // whether any criterion is set.
                if(StringUtil.isNotNullOrEmpty(titleText)||StringUtil.isNotNullOrEmpty(createrText)||
						StringUtil.isNotNullOrEmpty(deptText)||StringUtil.isNotNullOrEmpty(reviewerText)||
						StringUtil.isNotNullOrEmpty(beginText)||StringUtil.isNotNullOrEmpty(endText)){
                	getSearchData();
                }else{
                	getFuzzyData();
                }
            }
        });
        // First load: page from listView.index, with an empty fuzzy query.
        listView.onRefreshStart();
        getFuzzyData();
    }
    
    /**
     * listview的OnItem点击事件
     */
    @Override
    @OnItemClick(R.id.supportlistView)
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    	try {
    		Intent intent = new Intent(ctx, YXGWInfoActivity.class);
    		// The row position is one ahead of the list index, so position 1 opens list.get(0). A
    		// tap that maps outside the list, such as position 0 giving -1, raises
    		// IndexOutOfBoundsException and is ignored.
    		intent.putExtra("url",list.get(position-1).getUrl());
			startActivity(intent);
		} catch (IndexOutOfBoundsException e) {
		}
    }
    
	@OnClick({2131099714, 2131099919, 2131099922, 2131099759})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backButton:// 返回
				finish();
				break;
			case R.id.toolButton:// 高级搜索
				// The dialog opens pre-filled with the criteria currently in use.
				YXGWConditionActivity dialog = new YXGWConditionActivity(ctx,titleText,createrText,deptText,reviewerText,beginText,endText);
				dialog.setSureListener(new YXGWConditionActivity.SureListener() {
					@Override
					public void onClick(String title, String creater, String dept, String reviewer, String begin, String end) {
						// If all six values come back empty, nothing changes: the stored criteria
						// and the list stay as they were.
						if(StringUtil.isNotNullOrEmpty(title)||StringUtil.isNotNullOrEmpty(creater)||
								StringUtil.isNotNullOrEmpty(dept)||StringUtil.isNotNullOrEmpty(reviewer)||
								StringUtil.isNotNullOrEmpty(begin)||StringUtil.isNotNullOrEmpty(end)){
							YXGWListActivity.this.titleText = title;
							YXGWListActivity.this.createrText = creater;
							YXGWListActivity.this.deptText = dept;
							YXGWListActivity.this.reviewerText = reviewer;
							YXGWListActivity.this.beginText = begin;
							YXGWListActivity.this.endText = end;
							
							// Paging is reset and the refresh indicator shown before getSearchData
							// reads listView.index for its pg value.
							listView.setRefreshIndex();
							listView.onRefreshStart();
			                getSearchData();
						}
					}
				});
				dialog.show();
				break;
			case R.id.seachButton:
				if(StringUtil.isNotNullOrEmpty(searchText)){
					listView.setRefreshIndex();
					listView.onRefreshStart();
	                getFuzzyData();
                }else{
                	UIUtil.showToast(ctx, getString(R.string.yxgw_noinput));
                }
				break;
		}
	}
	
	/**
	 * Uses empty strings rather than null; StringUtil.isNotNullOrEmpty treats both the same way.
	 */
	private void cleanSearchArgs(){
		titleText = "";
		createrText = "";
		deptText = "";
		reviewerText = "";
		beginText = "";
		endText = "";
	}
	
	private void getFuzzyData(){
		// Clearing the criteria makes every later load-more stay in fuzzy mode until a new
		// advanced search is confirmed.
		cleanSearchArgs();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("api", "getnoticelist");
		map.put("sys", "app");
		// Here the user id goes through StringUtil.getUtf8Decode, while getSearchData sends it
		// unchanged.
		map.put("uid", StringUtil.getUtf8Decode(Organization.getInstance(ctx).getUser().getUserID()));
		map.put("uname", StringUtil.getUtf8Decode(Organization.getInstance(ctx).getUser().getUserName()));
		// The page number comes from the list view's index. Type 0 pairs with value, the search
		// box text, which is empty after a refresh.
		map.put("pg", listView.index+"");
		map.put("type", "0");
		map.put("value", StringUtil.getEditTextString(searchText));

		BGYVolley.startRequest(ctx, false, Url.saleInterface, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ArrayList<YXGW> listTemp =  YXGWService.parseGWString(response);
				// Page size 20 is passed with the parsed rows, so the list view can update its
				// footer; the adapter is notified afterwards.
				listView.setFootViewContent(list, listTemp, 20, getString(com.android.volley.R.string.pub_nodata));
				adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error, null is passed so the footer still gets updated, and a network-failure
				// toast follows.
				listView.setFootViewContent(list, null, 20, getString(com.android.volley.R.string.pub_nodata));
				UIUtil.showToast(ctx, getString(com.android.volley.R.string.pub_fail_net));
			}
		});
	}
	
	private void getSearchData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("api", "getnoticelist");
		map.put("sys", "app");
		map.put("uid", Organization.getInstance(ctx).getUser().getUserID());
		map.put("uname", StringUtil.getUtf8Decode(Organization.getInstance(ctx).getUser().getUserName()));
		// Type 1 adds only the non-empty criteria. Text criteria go through getUtf8Decode, while
		// begin and end are sent as typed.
		map.put("type", "1");
		
		map.put("pg", listView.index+"");
		
		if(StringUtil.isNotNullOrEmpty(titleText)){
			map.put("title",StringUtil.getUtf8Decode(titleText));
		}
		if(StringUtil.isNotNullOrEmpty(createrText)){
			map.put("creater",StringUtil.getUtf8Decode(createrText));
		}
		if(StringUtil.isNotNullOrEmpty(reviewerText)){
			map.put("reviewer",StringUtil.getUtf8Decode(reviewerText));
		}
		if(StringUtil.isNotNullOrEmpty(deptText)){
			map.put("dept",StringUtil.getUtf8Decode(deptText));
		}
		if(StringUtil.isNotNullOrEmpty(beginText)){
			map.put("begin", beginText);
		}
		if(StringUtil.isNotNullOrEmpty(endText)){
			map.put("end", endText);
		}
		
		BGYVolley.startRequest(ctx, false, Url.saleInterface, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ArrayList<YXGW> listTemp =  YXGWService.parseGWString(response);
				listView.setFootViewContent(list, listTemp, 20, getString(com.android.volley.R.string.pub_nodata));
				adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listView.setFootViewContent(list, null, 20, getString(com.android.volley.R.string.pub_nodata));
				UIUtil.showToast(ctx, getString(com.android.volley.R.string.pub_fail_net));
			}
		});
	}
}
