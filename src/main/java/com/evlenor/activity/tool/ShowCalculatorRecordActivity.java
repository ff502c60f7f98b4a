/*
 * Shows stored calculator results as a plain text list and lets the user clear them. onCreate
 * reads every row's record column from the database cursor into an in-memory list that the
 * ArrayAdapter wraps, so later changes to that list appear after notifyDataSetChanged. The clear
 * button deletes the stored rows and empties the list, and the empty view then takes the list's
 * place.
 */
package com.evlenor.activity.tool;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ssm.db.CalculatorRecordDB;
import com.ssm.db.SQLiteHelper;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算器的历史记录，最新的在前，可清空
 */
@ContentView(R.layout.activity_tool_calculatorrecord)
public class ShowCalculatorRecordActivity extends BaseActivityForMainTint {
	@ViewInject(R.id.recordList)
	private ListView listView;
	private List<String> records = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private CalculatorRecordDB db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before listView is used, since the field is only filled by injection.
		ViewUtils.inject(this);
		db = CalculatorRecordDB.getInstance(this);
		Cursor cursor = db.queryCalculatorRecord();
		// Rows are added in the order the query returns them; nothing here sorts them.
		while (cursor.moveToNext()) {
			records.add(cursor.getString(cursor.getColumnIndex("record")));
		}
		SQLiteHelper.closeCursor(cursor);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, records);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.empty));
	}

	@OnClick({ R.id.backButton, R.id.clearButton })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.clearButton:
			db.deleteCalculatorRecord();
			// The adapter wraps this same list object, so clearing it and notifying is enough to
			// empty the screen without a new query.
			records.clear();
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
