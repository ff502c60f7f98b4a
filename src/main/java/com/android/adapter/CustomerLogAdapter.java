/*
 * Feeds a ListView with customer log entries, one row per list element in list order. getView
 * inflates a row only when no recycled view is offered, and caches its four TextViews in a
 * ViewHolder kept as the view's tag. It then rebinds those TextViews for each position. The list
 * is kept by reference, so changes to it show once the adapter is notified.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ssm.model.CustomerLog;
import com.youfang.activity.R;

import java.util.List;

/**
 * 客户跟进日志列表：类型、时间、记录人、摘要
 */
public class CustomerLogAdapter extends BaseAdapter {
	private List<CustomerLog> logs;
	private LayoutInflater _inflater;

	public CustomerLogAdapter(Context context, List<CustomerLog> logs) {
		_inflater = LayoutInflater.from(context);
		this.logs = logs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return logs != null ? logs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the list does not supply layout parameters for the
			// row's root.
			convertView = _inflater.inflate(R.layout.list_item_customerlog, null);
			holder = new ViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.logtype);
			holder.date = (TextView) convertView.findViewById(R.id.time);
			holder.createBy = (TextView) convertView.findViewById(R.id.creater);
			holder.digest = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set again because a recycled row still shows the entry it was last bound
		// to.
		CustomerLog log = logs.get(position);
		holder.type.setText(log.getLogType());
		holder.date.setText(log.getCreatedDate());
		holder.createBy.setText(log.getCreateBy());
		holder.digest.setText(log.getDigest());
		return convertView;
	}

	private class ViewHolder {
		public TextView type;
		public TextView date;
		public TextView createBy;
		public TextView digest;
	}
}
