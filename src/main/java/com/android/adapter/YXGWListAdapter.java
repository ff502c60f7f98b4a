/*
 * Feeds a ListView with marketing document rows showing title, time, publisher, department and
 * reviewer. A new row is inflated only when no recycled view is offered, and its TextViews go into
 * a ViewHolder kept as the view's tag. Every call rebinds all five fields for the given position.
 */
package com.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ssm.model.YXGW;
import com.youfang.activity.R;

import java.util.ArrayList;

/**
 * 营销公文列表：标题、发布时间、发布人、部门、审核人
 */
public class YXGWListAdapter extends BaseAdapter {
	private ArrayList<YXGW> list;
	private LayoutInflater _inflater;

	public YXGWListAdapter(Activity context, ArrayList<YXGW> list) {
		_inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.list_item_yxgw, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.creater = (TextView) convertView.findViewById(R.id.creater);
			holder.dept = (TextView) convertView.findViewById(R.id.dept);
			holder.reviewer = (TextView) convertView.findViewById(R.id.reviewer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All five fields are set on every call because a recycled row still shows the entry it
		// was last bound to.
		YXGW gw = list.get(position);
		holder.title.setText(gw.getTitle());
		holder.time.setText(gw.getCreatetime());
		// The publisher and reviewer get label prefixes. A null name shows as the text "null"
		// after the label, because string concatenation converts it.
		holder.creater.setText("发布人：" + gw.getCreater());
		holder.dept.setText(gw.getDept());
		holder.reviewer.setText("审核人：" + gw.getReviewer());
		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView creater;
		public TextView dept;
		public TextView reviewer;
	}
}
