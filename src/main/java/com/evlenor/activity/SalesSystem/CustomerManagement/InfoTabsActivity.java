/*
 * Shows one customer in three tabs: details, log list and photos. Each tab is an embedded activity
 * run by a LocalActivityManager inside a TabHost. The customer and its kind come from the
 * launching intent and are kept in public fields that the child activities read through
 * getParent(). Clicks on the three tab buttons go to setTab, which switches the visible tab and
 * restyles all three buttons. The lifecycle overrides pass pause, resume and destroy on to the
 * manager, and onActivityResult hands results to takePhotoUtil.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.util.LogUtil;
import com.android.util.TakePhotoUtil;
import com.evlenor.activity.frame.BaseActivityForCusTint;
import com.ssm.model.Customers;
import com.youfang.activity.R;

@SuppressWarnings({ "deprecation", "static-access" })
public class InfoTabsActivity extends BaseActivityForCusTint implements
		View.OnClickListener {
	private Context ctx;
	private TextView baseInfo;
	private TextView gotoLog;

	private TextView photoInfo;
	// Assigned in each onCreate, so it always refers to the TabHost of the most recently created
	// instance.
	public static TabHost tabHost;
	private static RelativeLayout tabbutton_1;
	private static RelativeLayout tabbutton_2;
	private static RelativeLayout tabbutton_3;
	public Customers customer;
	public String cstkind;
	public static String lastUpdateDate;

	View.OnTouchListener gestureListener;
	LocalActivityManager lam;
	public static final String TAB_FIRST = "tabFirst";
	public static final String TAB_SECOND = "TABSecond";
	public static final String TAB_THIRD = "TABThird";

	public static Bitmap photo;

	// Index last chosen through setTab (0, 1 or 2); this file only writes it.
	static int currentView = 0;

	// Set by the photo tab, CustomerPhotoActivity; it stays null until that tab has been created.
	public TakePhotoUtil takePhotoUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salessystem_cus_infotabs);
		tabbutton_1 = (RelativeLayout) findViewById(R.id.tab_button_baseinfo);
		tabbutton_1.setOnClickListener(this);
		tabbutton_2 = (RelativeLayout) findViewById(R.id.tab_button_gotolog);
		tabbutton_2.setOnClickListener(this);
		tabbutton_3 = (RelativeLayout) findViewById(R.id.tab_button_photo);
		tabbutton_3.setOnClickListener(this);

		baseInfo = (TextView) findViewById(R.id.baseifo_text);
		photoInfo = (TextView) findViewById(R.id.photo_text);
		gotoLog = (TextView) findViewById(R.id.gotolog_text);

		// CustomerPhotoActivity reads the customer id from this object through getParent().
		customer = (Customers) this.getIntent().getSerializableExtra("customer");

		// Assumes the intent carries extras; a missing extras bundle would fail here.
		cstkind = this.getIntent().getExtras().getString("cstkind");
		TabHost tabhost = (TabHost) findViewById(R.id.tabHost);
		InfoTabsActivity.tabHost = tabhost;
		// dispatchCreate must come before setup(lam), and setup must come before any tab with
		// intent content can be added.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		tabhost.setup(lam);

		// The tag strings are also used as indicator text. The tabs are added in index order 0, 1,
		// 2, matching the cases in setTab.
		tabHost.addTab(tabHost.newTabSpec(TAB_FIRST).setIndicator(TAB_FIRST)
				.setContent(new Intent(this, CustomerDetailActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_SECOND).setIndicator(TAB_SECOND)
				.setContent(new Intent(this, CustomerLogListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_THIRD).setIndicator(TAB_THIRD)
				.setContent(new Intent(this, CustomerPhotoActivity.class)));
	}

	// 切换到指定标签页并更新标签按钮样式
	public void setTab(int num) {
		// Each case highlights the chosen label with color #d2ff00 and background teb_press, and
		// resets the other two to white and teb. For example, setTab(2) shows TAB_THIRD (photos).
		// Values other than 0 to 2 change nothing.
		switch (num) {
		case 0:
			currentView = 0;
			tabHost.setCurrentTabByTag(TAB_FIRST);
			baseInfo.setTextColor(Color.parseColor("#d2ff00"));
			gotoLog.setTextColor(Color.parseColor("#FFFFFF"));
			photoInfo.setTextColor(Color.parseColor("#FFFFFF"));
			tabbutton_1.setBackgroundResource(R.drawable.teb_press);
			tabbutton_2.setBackgroundResource(R.drawable.teb);
			tabbutton_3.setBackgroundResource(R.drawable.teb);
			break;
		case 1:
			currentView = 1;
			gotoLog.setTextColor(Color.parseColor("#d2ff00"));
			photoInfo.setTextColor(Color.parseColor("#FFFFFF"));
			baseInfo.setTextColor(Color.parseColor("#FFFFFF"));
			tabbutton_2.setBackgroundResource(R.drawable.teb_press);
			tabbutton_1.setBackgroundResource(R.drawable.teb);
			tabbutton_3.setBackgroundResource(R.drawable.teb);
			tabHost.setCurrentTabByTag(TAB_SECOND);
			break;
		case 2:
			currentView = 2;
			photoInfo.setTextColor(Color.parseColor("#d2ff00"));
			gotoLog.setTextColor(Color.parseColor("#FFFFFF"));
			baseInfo.setTextColor(Color.parseColor("#FFFFFF"));
			tabHost.setCurrentTabByTag(TAB_THIRD);
			tabbutton_3.setBackgroundResource(R.drawable.teb_press);
			tabbutton_2.setBackgroundResource(R.drawable.teb);
			tabbutton_1.setBackgroundResource(R.drawable.teb);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Passes isFinishing so the embedded tab activities are paused, and finished along with
		// the host when it is finishing.
		lam.dispatchPause(this.isFinishing());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		lam.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The manager resumes the embedded tab activities before this activity's own onResume
		// runs.
		lam.dispatchResume();
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab_button_baseinfo:
			setTab(0);
			break;
		case R.id.tab_button_gotolog:
			setTab(1);
			break;
		case R.id.tab_button_photo:
			setTab(2);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("来到这里");
		// Results that arrive before the photo tab has set the util are dropped.
		if (takePhotoUtil != null) {
			takePhotoUtil.onActivityResult(requestCode, resultCode, data);
		}
	}

}
