/*
 * Feeds a ListView with one document name per project, in list order. There is no holder class:
 * the row's single name TextView is stored as the view's tag and reused when the row is recycled.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ssm.model.IPADProject;
import com.youfang.activity.R;

import java.util.List;

/**
 * 楼盘资料列表：每行一个文档名
 */
public class HouseQueryListAdapter extends BaseAdapter {
	private List<IPADProject> projects;
	private LayoutInflater _inflater;

	public HouseQueryListAdapter(Context context, List<IPADProject> _projects) {
		_inflater = LayoutInflater.from(context);
		projects = _projects;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return projects != null ? projects.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.list_item_housequery, null);
			// The tag is the TextView itself, so the cast below relies on every recycled row
			// coming from this adapter's own layout.
			convertView.setTag(convertView.findViewById(R.id.name));
		}
		((TextView) convertView.getTag()).setText(projects.get(position).getDocumentname());
		return convertView;
	}
}
