/*
 * Shows the PAD documents configured for a project as a list that always begins with a fixed "通用版"
 * entry. setView seeds that entry and calls getProjectInfo, which picks the first returned project
 * and loads its documents through getProjectIPADQuery. toolButton opens a project chooser that
 * reloads the list for the chosen area. Tapping position 0 opens the room query web page, and any
 * other position opens PADProjectInfoActivity with a print URL built from that document's id.
 */
package com.ssm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.adapter.HouseQueryListAdapter;
import com.android.util.OnDialogListener;
import com.android.util.UIUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.ssm.common.Url;
import com.ssm.model.IPADProject;
import com.ssm.model.Project;
import com.ssm.service.ProjectService;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PADListActivity.java
 * <p/>
 * 功能：配置的所有楼盘
 */

public class PADListActivity extends BaseActivityForMainTint implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Context ctx;

    private ImageButton backButton;
    private Button projectButton;
    private ListView listView;
    private HouseQueryListAdapter adapter;
    /**
     * Stays null until the getproject response arrives, and showAlertDialog only shows a toast
     * while it is null or empty.
     */
    private List<Project> projects;// 承接所有的楼盘集合
    /**
     * The adapter shares this list, so it is changed in place and followed by
     * notifyDataSetChanged. commonProject is kept at index 0 after every refresh.
     */
    private List<IPADProject> ipadProjectList;
    private Button toolButton;
    private IPADProject commonProject;
    private IPADProject ipadProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_querylist);
        ctx = this;
        setView();
    }

    /**
     * 视图的实例化
     */
    private void setView() {
        backButton = (ImageButton) findViewById(R.id.backButton);// 后退按钮
        backButton.setOnClickListener(this);
        projectButton = (Button) findViewById(R.id.projectButton);
        // Clicks on this button reach onClick, but no case there matches its id, so they fall
        // through to default.
        projectButton.setOnClickListener(this);
        toolButton = (Button) findViewById(R.id.toolButton);// 更改楼盘添加事件
        toolButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.queryList);

        ipadProjectList = new ArrayList<IPADProject>();
        commonProject = new IPADProject();
        commonProject.setDocumentname("通用版");
        // Added before any request so that the list shows the general entry even when the network
        // calls fail.
        ipadProjectList.add(commonProject);

        adapter = new HouseQueryListAdapter(ctx, ipadProjectList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Runs after the adapter is attached, so the asynchronous refill only needs to notify the
        // adapter.
        getProjectInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.toolButton:
                showAlertDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 获取楼盘的列表信息
     */
    private void getProjectInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "getproject");
        BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                projects = ProjectService.getProjects(arg0);
                if (projects.size() > 0) {
                    // The first project is always the one chosen here, and others can be reached
                    // only through toolButton.
                    projectButton.setText(projects.get(0).getAreaName());
                    getProjectIPADQuery(projects.get(0).getAreaID());
                } else {
                    UIUtil.showToast(ctx, getString(R.string.noloupan));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // The message text comes from the Volley library's resources rather than this
                // app's strings.
                UIUtil.showToast(ctx, getString(com.android.volley.R.string.pub_fail_net));
            }
        });
    }

    /**
     * 根据获取的楼盘信息获取楼盘的PAD列表信息
     */
    private void getProjectIPADQuery(String areaid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "ipadSale");
        params.put("areaid", areaid);
        BGYVolley.startRequest(ctx, Url.saleInterface, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                List<IPADProject> querylist = ProjectService.parseIpadProjectString(arg0);
                ipadProjectList.clear();
                // Putting commonProject back first keeps the position 0 branch of onItemClick
                // pointing at the general entry.
                ipadProjectList.add(commonProject);
                ipadProjectList.addAll(querylist);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                UIUtil.showToast(ctx, getString(com.android.volley.R.string.pub_fail_net));
            }
        });
    }

    private void showAlertDialog() {
        if (projects != null && projects.size() > 0) {
            // Selecting a project only changes the button text and reloads its documents, because
            // the chosen area is not stored in any field.
            UIUtil.showFilterChoiceDialog(ctx, projects, "_areaName", new OnDialogListener() {
                @Override
                public void onSelect(int position, String content) {
                    super.onSelect(position, content);
                    projectButton.setText(projects.get(position).getAreaName());
                    getProjectIPADQuery(projects.get(position).getAreaID());
                }
            });
        } else {
            UIUtil.showToast(ctx, "楼盘集合为空");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        // Position 0 is the general entry, whose document id is never set, so it opens a fixed
        // page instead of a print URL.
        if (position == 0) {
            Intent intent = new Intent(this, HWebViewActivity.class);
            intent.putExtra("URL", Url.ROOMQUERY);
            intent.putExtra("TITLE", getString(R.string.fycx));
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(this, PADProjectInfoActivity.class);
            // position indexes ipadProjectList, the list given to the adapter, and only the docid
            // part of the URL changes between items.
            intent2.putExtra("url",
                    Url.REQUEST_URL_ROOT + "/Setting/Print/Print.aspx?mod=print&docid=" + ipadProjectList.get(position).getDocumentid()
                            + "&pageno=1&guid=BCW01J-09&params=7091c96a-e2d4-410a-b555-ab2dc8c031cb");
            startActivity(intent2);
        }

    }

    /**
     * Each message first dismisses the progress dialog. what 1 expects msg.obj to be an Integer
     * index into projects, what 2 shows a toast and closes the screen, and what 3 only refreshes
     * the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UIUtil.dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    projectButton.setText(projects.get(((Integer) msg.obj).intValue()).getAreaName());
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    UIUtil.showToast(ctx, "获取楼盘数据为空");
                    finish();
                    break;
                case 3:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


}
