/*
 * Hosts five customer-list screens as embedded activities inside a TabHost and switches between
 * them with a row of custom tab buttons. onCreate finds the five buttons and five labels, builds a
 * LocalActivityManager, attaches it to the TabHost and adds one tab per tag, each launching
 * CustomerList. The manager must be created and given the saved state before the TabHost uses it.
 * The resume, pause and destroy callbacks then forward the host's lifecycle to it. A broadcast
 * receiver for the refresh action is registered in onCreate and unregistered in onDestroy, and
 * each resume posts a String event on the default EventBus.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.util.LogUtil;
import com.evlenor.activity.frame.BaseActivityForCusTint;
import com.ssm.model.Area;
import com.ssm.model.Field;
import com.youfang.activity.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能描述：管理客户-多页面主界面
 */
public class MainTabsActivity extends BaseActivityForCusTint implements View.OnClickListener {

    /**
     * Tag used both as the TabHost tab tag and as its indicator text; onClick selects tabs by
     * these tags, so each must stay distinct.
     */
    public static final String TAB_A = "TAB_A";
    public static final String TAB_B = "TAB_B";
    public static final String TAB_C = "TAB_C";
    public static final String TAB_D = "TAB_D";
    public static final String TAB_E = "TAB_E";
    /**
     * Static, so the value is shared by every instance of this activity rather than held per
     * screen.
     */
    public static String lastUpdateDate;
    private TabHost tabHost;
    private RelativeLayout tabbutton_1;
    private RelativeLayout tabbutton_2;
    private RelativeLayout tabbutton_3;
    private RelativeLayout tabbutton_4;
    private RelativeLayout tabbutton_5;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    /**
     * Zero-based index of the selected tab in the order A to E; onClick keeps it in step with the
     * tab it shows, so button 3 gives 2.
     */
    public int currentView = 0;// 当前界面标签
    private Context ctx;
    /**
     * Static, like uri below, so both outlive any single instance of this activity.
     */
    public static Bitmap photo;
    public static Uri uri;
    public List<Field> searchTypeList;
    public Area area;
    /**
     * Owns the embedded tab activities; each tab's activity is started under its tab tag, so the
     * five CustomerList tabs run as separate instances.
     */
    LocalActivityManager lam;
    View.OnTouchListener gestureListener;
    /**
     * Receives only the action added to the filter in onCreate; it is live between
     * registerReceiver in onCreate and unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("YFREFRESCUSLIST")) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salessystem_cus_maintabs);

        // Kept as the Context for building the tab content intents below.
        ctx = this;
        tabbutton_1 = (RelativeLayout) findViewById(R.id.tab_button_1);
        tabbutton_1.setOnClickListener(this);
        tabbutton_2 = (RelativeLayout) findViewById(R.id.tab_button_2);
        tabbutton_2.setOnClickListener(this);
        tabbutton_3 = (RelativeLayout) findViewById(R.id.tab_button_3);
        tabbutton_3.setOnClickListener(this);
        tabbutton_4 = (RelativeLayout) findViewById(R.id.tab_button_4);
        tabbutton_4.setOnClickListener(this);
        tabbutton_5 = (RelativeLayout) findViewById(R.id.tab_button_5);
        tabbutton_5.setOnClickListener(this);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        // Both are created fresh on every onCreate, so nothing in them survives the activity being
        // recreated.
        area = new Area();
        searchTypeList = new ArrayList<Field>();
        // 采用TabHost的setup(LocalActivityManager activityGroup)方法来实现在TabHost中设置子Activity。

        tabHost = (TabHost) findViewById(R.id.tabHost);
        // The false argument keeps several embedded activities running at once instead of one at a
        // time, which the five tabs need.
        lam = new LocalActivityManager(this, false);
        // Must run before setup so the manager is in the created state and can restore embedded
        // activities from the saved bundle.
        lam.dispatchCreate(savedInstanceState);
        // Without this call, TabHost cannot start an activity from a tab's Intent content and
        // adding the tabs below would fail.
        tabHost.setup(lam);

        // The first tab added becomes the current tab, while no button is highlighted until
        // onClick runs. All five tabs launch CustomerList with no extras.
        tabHost.addTab(tabHost
                .newTabSpec(TAB_A)
                .setIndicator(TAB_A)
                .setContent(new Intent(ctx, CustomerList.class)));
        tabHost.addTab(tabHost
                .newTabSpec(TAB_B)
                .setIndicator(TAB_B)
                .setContent(new Intent(ctx, CustomerList.class)));
        tabHost.addTab(tabHost
                .newTabSpec(TAB_C)
                .setIndicator(TAB_C)
                .setContent(new Intent(ctx, CustomerList.class)));
        tabHost.addTab(tabHost
                .newTabSpec(TAB_D)
                .setIndicator(TAB_D)
                .setContent(new Intent(ctx, CustomerList.class)));
        tabHost.addTab(tabHost
                .newTabSpec(TAB_E)
                .setIndicator(TAB_E)
                .setContent(new Intent(ctx, CustomerList.class)));

        // 注册刷新列表广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("YFREFRESCUSLIST");
        // Must be matched by exactly one unregisterReceiver, which onDestroy does.
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);

    }

    @Override
    protected void onResume() {
        // Resumes the embedded tab activities, which the host does not do automatically.
        lam.dispatchResume();
        super.onResume();
        // Posted on every resume, including the first one after onCreate, after the embedded
        // activities have been resumed above.
        EventBus.getDefault().post("closeCustomerListOpenedItems");// 用EventBus将上次操作去掉。
    }

    @Override
    protected void onPause() {
        // Pauses the embedded tab activities along with the host; isFinishing tells the manager
        // whether to finish them as well.
        lam.dispatchPause(isFinishing());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing isFinishing makes the manager finish the embedded activities too when the host
        // is really closing, not just being destroyed for recreation.
        lam.dispatchDestroy(isFinishing());
        super.onDestroy();
        // Pairs with the single registerReceiver call in onCreate.
        unregisterReceiver(mRefreshBroadcastReceiver);
        LogUtil.i("已关闭");
    }

    @Override
    public void onClick(View v) {
        // Each case handles one of the five buttons wired in onCreate, and any other id is
        // ignored. A case sets the index, shows the matching tab by tag, and then restyles all
        // five labels and buttons.
        switch (v.getId()) {
            case R.id.tab_button_1:
                currentView = 0;
                tabHost.setCurrentTabByTag(TAB_A);
                // Selected label gets color #d2ff00 and the other four get white, so exactly one
                // label stands out after any click.
                text1.setTextColor(Color.parseColor("#d2ff00"));
                text2.setTextColor(Color.parseColor("#FFFFFF"));
                text3.setTextColor(Color.parseColor("#FFFFFF"));
                text4.setTextColor(Color.parseColor("#FFFFFF"));
                text5.setTextColor(Color.parseColor("#FFFFFF"));

                // Selected button gets the pressed drawable and every other button the normal one,
                // so the previous selection is cleared too.
                tabbutton_1.setBackgroundResource(R.drawable.teb_press);
                tabbutton_2.setBackgroundResource(R.drawable.teb);
                tabbutton_3.setBackgroundResource(R.drawable.teb);
                tabbutton_4.setBackgroundResource(R.drawable.teb);
                tabbutton_5.setBackgroundResource(R.drawable.teb);
                break;
            case R.id.tab_button_2:
                // Same steps as the first case, with button 2, text2 and TAB_B selected.
                currentView = 1;
                tabHost.setCurrentTabByTag(TAB_B);
                text2.setTextColor(Color.parseColor("#d2ff00"));
                text1.setTextColor(Color.parseColor("#FFFFFF"));
                text3.setTextColor(Color.parseColor("#FFFFFF"));
                text4.setTextColor(Color.parseColor("#FFFFFF"));
                text5.setTextColor(Color.parseColor("#FFFFFF"));

                tabbutton_2.setBackgroundResource(R.drawable.teb_press);
                tabbutton_1.setBackgroundResource(R.drawable.teb);
                tabbutton_3.setBackgroundResource(R.drawable.teb);
                tabbutton_4.setBackgroundResource(R.drawable.teb);
                tabbutton_5.setBackgroundResource(R.drawable.teb);

                break;
            case R.id.tab_button_3:
                // Same steps with button 3, text3 and TAB_C, giving index 2.
                currentView = 2;
                tabHost.setCurrentTabByTag(TAB_C);
                text3.setTextColor(Color.parseColor("#d2ff00"));
                text2.setTextColor(Color.parseColor("#FFFFFF"));
                text1.setTextColor(Color.parseColor("#FFFFFF"));
                text4.setTextColor(Color.parseColor("#FFFFFF"));
                text5.setTextColor(Color.parseColor("#FFFFFF"));

                tabbutton_3.setBackgroundResource(R.drawable.teb_press);
                tabbutton_2.setBackgroundResource(R.drawable.teb);
                tabbutton_1.setBackgroundResource(R.drawable.teb);
                tabbutton_4.setBackgroundResource(R.drawable.teb);
                tabbutton_5.setBackgroundResource(R.drawable.teb);
                break;
            case R.id.tab_button_4:
                // Same steps with button 4, text4 and TAB_D, giving index 3.
                currentView = 3;
                tabHost.setCurrentTabByTag(TAB_D);
                text4.setTextColor(Color.parseColor("#d2ff00"));
                text2.setTextColor(Color.parseColor("#FFFFFF"));
                text3.setTextColor(Color.parseColor("#FFFFFF"));
                text1.setTextColor(Color.parseColor("#FFFFFF"));
                text5.setTextColor(Color.parseColor("#FFFFFF"));

                tabbutton_4.setBackgroundResource(R.drawable.teb_press);
                tabbutton_1.setBackgroundResource(R.drawable.teb);
                tabbutton_2.setBackgroundResource(R.drawable.teb);
                tabbutton_3.setBackgroundResource(R.drawable.teb);
                tabbutton_5.setBackgroundResource(R.drawable.teb);
                break;
            case R.id.tab_button_5:
                // Same steps with button 5, text5 and TAB_E, giving index 4, the last tab.
                currentView = 4;
                tabHost.setCurrentTabByTag(TAB_E);
                text5.setTextColor(Color.parseColor("#d2ff00"));
                text2.setTextColor(Color.parseColor("#FFFFFF"));
                text3.setTextColor(Color.parseColor("#FFFFFF"));
                text4.setTextColor(Color.parseColor("#FFFFFF"));
                text1.setTextColor(Color.parseColor("#FFFFFF"));

                tabbutton_5.setBackgroundResource(R.drawable.teb_press);
                tabbutton_1.setBackgroundResource(R.drawable.teb);
                tabbutton_2.setBackgroundResource(R.drawable.teb);
                tabbutton_3.setBackgroundResource(R.drawable.teb);
                tabbutton_4.setBackgroundResource(R.drawable.teb);
                break;
        }
    }
}
