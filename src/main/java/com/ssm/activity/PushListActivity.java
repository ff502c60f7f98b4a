/*
 * Paged list of push messages, fetched from the sales endpoint and marked read from a history
 * string kept in shared preferences. The history is loaded once in onCreate, before the first
 * request, and each returned entry that the history contains is flagged read before display.
 * Pull-to-refresh, load-more and the first load all go through getData, and the page comes from
 * the list view's own index field. setFootViewContent receives both the shown list and the new
 * page, along with the page size 20.
 */
package com.ssm.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.adapter.PushListAdapter;
import com.android.util.SharedPreferenceUtils;
import com.android.util.UIUtil;
import com.android.view.PullListView;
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
import com.ssm.model.PushEntry;
import com.ssm.service.PushEntryService;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送消息列表，已读记录存在 yxgw/yxgw
 */
@ContentView(R.layout.activity_pushlist)
public class PushListActivity extends BaseActivityForMainTint {
	private Context ctx;
	@ViewInject(R.id.listview)
	private PullListView listView;
	private List<PushEntry> list;
	/**
	 * Read only once in onCreate; entries opened later are not picked up until the screen is
	 * recreated.
	 */
	private List<PushEntry> historyEntry;
	private PushListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		ViewUtils.inject(this);
		list = new ArrayList<PushEntry>();
		historyEntry = PushEntryService.parsePushEntryListStringFromHis(SharedPreferenceUtils.getPrefString(ctx, "yxgw", "yxgw"));
		// The adapter gets the same list and history objects, so filling them here is what it
		// shows after a notify.
		adapter = new PushListAdapter(ctx, listView, list, historyEntry);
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
		// The first load is started directly after onRefreshStart rather than waiting for a pull.
		listView.onRefreshStart();
		getData();
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("api", "getpushlist");
		map.put("uid", Organization.getInstance(ctx).getUser().getUserID());
		// The page number comes from listView.index, so refresh and load-more differ only in its
		// value when getData runs.
		map.put("pg", listView.index + "");
		BGYVolley.startRequest(ctx, false, Url.saleInterface, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<PushEntry> listTemp = PushEntryService.parsePushEntryListString(response);
				// 打开过的消息记为已读
				for (PushEntry entry : listTemp) {
					// Matching uses PushEntry's equals, so what counts as the same message is
					// decided in that class.
					if (historyEntry.contains(entry)) {
						entry.setIsReaded("true");
					}
				}
				listView.setFootViewContent(list, listTemp, 20, getString(com.android.volley.R.string.pub_nodata));
				adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A null page is passed so the list view can end its refresh or load state even
				// though nothing arrived.
				listView.setFootViewContent(list, null, 20, getString(com.android.volley.R.string.pub_nodata));
				UIUtil.showToast(ctx, getString(com.android.volley.R.string.pub_fail_net));
			}
		});
	}

	@OnClick(R.id.backButton)
	public void onClick(View v) {
		finish();
	}
}
