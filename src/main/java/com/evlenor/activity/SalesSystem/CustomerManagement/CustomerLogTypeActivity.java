/*
 * Shows a grid of nine customer log types as icons and opens the entry screen for the tapped type.
 * The drawable ids in logList are both the icons and the keys: onItemClick compares the tapped id
 * to pick the complaint screen, the data-change screen or the shared normal screen with a title
 * extra. Every target gets the customer id that this screen read from its own launching intent. A
 * static reference to the latest instance lets other screens end it through close().
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.android.adapter.CustomerLogTypeAdapter;
import com.evlenor.activity.frame.BaseActivityForCusTint;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户日志类型
 */
public class CustomerLogTypeActivity extends BaseActivityForCusTint implements
		View.OnClickListener {
	private Context ctx;
	@ViewInject(R.id.gridview)
	private GridView gridview;
	@ViewInject(R.id.toolButton)
	private Button toolButton;
	private CustomerLogTypeAdapter adapter;
	/**
	 * Drawable resource ids in grid order. onItemClick maps by id value, not by position, so
	 * reordering these entries moves icons without changing what each one opens.
	 */
	private List<Integer> logList;
	private String areaid;
	private String cstid;

	/**
	 * Set in each onCreate, so close() finishes only the most recently created instance.
	 */
	private static CustomerLogTypeActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_customerlogtype);
		ctx = this;
		instance = this;
		// Must run before setView, because setView uses the injected gridview field.
		ViewUtils.inject(this);
		setView();
		// Assumes the launching intent carries extras with the customer id; it is forwarded to
		// every screen opened from here.
		cstid = this.getIntent().getExtras().getString("cstid");

	}

	private void setView() {
		// Nine entries; the adapter draws one cell per id.
		logList = new ArrayList<Integer>();
		logList.add(R.drawable.hf2);
		logList.add(R.drawable.ld);
		logList.add(R.drawable.lf2);
		logList.add(R.drawable.zlbg2);
		logList.add(R.drawable.ts2);
		logList.add(R.drawable.ck2);
		logList.add(R.drawable.dt);
		logList.add(R.drawable.wt);
		logList.add(R.drawable.qt2);

		adapter = new CustomerLogTypeAdapter(ctx, logList);
		gridview.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is built only once, in setView, so this redraws the same nine icons by
		// re-attaching the same adapter.
		adapter.notifyDataSetChanged();
		gridview.setAdapter(adapter);
	}

	@Override
	@OnClick({ R.id.toolButton, R.id.backButton })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toolButton: {
			Intent intent = new Intent(this, CustomerLogTypeActivity.class);
			intent.putExtra("cstid", cstid);
			startActivity(intent);
			break;
		}
		case R.id.backButton: {
			this.finish();
			break;
		}
		}
	}

	@OnItemClick(R.id.gridview)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// Integer.equals compares with the autoboxed id. For example, position 4 holds ts2 and
		// opens the complaint screen, and position 3 holds zlbg2 and opens the data-change screen.
		if (logList.get(position).equals(R.drawable.ts2)) {
			// 客户日志投诉
			intent = new Intent(ctx, CustomerLogTousuActivity.class);
		} else if (logList.get(position).equals(R.drawable.zlbg2)) {
			// 客户日志资料变更
			intent = new Intent(ctx, CustomerLogChangeActivity.class);
		} else {
			// 除了投诉和资料变更，其他的客户日志都用这个页面
			intent = new Intent(ctx, CustomerLogNormalActivity.class);
			// The title extra is chosen by matching the id. If no branch matches, the normal
			// screen gets no title extra at all.
			int resid = logList.get(position);
			if (resid == R.drawable.hf2) {
				// 回访
				intent.putExtra("title", "回访");
			} else if (resid == R.drawable.ld) {
				// 来电
				intent.putExtra("title", "来电");
			} else if (resid == R.drawable.lf2) {
				// 来访
				intent.putExtra("title", "来访");
			} else if (resid == R.drawable.ck2) {
				// 催款
				intent.putExtra("title", "催款");
			} else if (resid == R.drawable.dhyx2) {
				// 电话营销
				intent.putExtra("title", "电话营销");
			} else if (resid == R.drawable.qchd2) {
				// 圈层活动
				intent.putExtra("title", "圈层活动");
			} else if (resid == R.drawable.tkxc2) {
				// 拓客转现场
				intent.putExtra("title", "拓客转现场来访");
			} else if (resid == R.drawable.wlzr2) {
				// 物料植入
				intent.putExtra("title", "物料植入");
			} else if (resid == R.drawable.zyhh2) {
				// 资源互换
				intent.putExtra("title", "资源互换");
			} else if (resid == R.drawable.tg2) {
				// 团购
				intent.putExtra("title", "团购");
			} else if (resid == R.drawable.tjh2) {
				// 推介会
				intent.putExtra("title", "推介会");
			} else if (resid == R.drawable.qt2) {
				// 其他
				intent.putExtra("title", "其他");
			} else if (resid == R.drawable.dt) {
				// 电拓
				intent.putExtra("title", "电拓");
			} else if (resid == R.drawable.wt) {
				// 外拓
				intent.putExtra("title", "外拓");
			}
		}
		// Added after the branch, so every target screen gets the customer id.
		intent.putExtra("cstid", cstid);
		startActivity(intent);
	}

	/**
	 * Does nothing if no instance has been created yet.
	 */
	public static void close() {
		if (instance != null) {
			instance.finish();
		}
	}
}
