/*
 * Dialog that lists a customer's call recordings through CustomerRecordListAdapter, closed by the
 * confirm button or a touch.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.adapter.CustomerRecordListAdapter;
import com.youfang.activity.R;

import java.util.List;

/**
 * 功能说明：展示查看的录音信息
 */
public class RecordDialog extends Dialog implements View.OnClickListener {

    private ListView listView;//列表
    private Button sureButton;//确定键

    private Context ctx;
    private List list;
    /**
     * The given list is handed unchanged to the adapter when the dialog is created.
     */
    public RecordDialog(Context ctx, List list) {
        super(ctx, R.style.handledialog);
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salessystem_cus_showtelrecorddialog);
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.dismiss();
        return true;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        sureButton = (Button) findViewById(R.id.sureButton);
        sureButton.setOnClickListener(this);
        // The adapter is built in onCreate, so the list must be ready before the dialog is shown.
        CustomerRecordListAdapter adapter = new CustomerRecordListAdapter(ctx, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View arg0) {
        dismiss();
    }

}
