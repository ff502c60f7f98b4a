/*
 * Binds a raw list of TelRecord objects to rows showing saler, customer name, kind, area name and
 * last date, with alternating white and gray backgrounds. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ssm.model.TelRecord;
import com.youfang.activity.R;

import java.util.List;

public class CustomerRecordListAdapter extends BaseAdapter {
	
	/**
	 * Untyped list; getView casts each element to TelRecord, so any other element type throws
	 * ClassCastException on binding.
	 */
	private List records;
	private LayoutInflater _inflater;
	private int[] colors = new int[]{R.color.white, R.color.gray } ;
	private Context ctx;

	public CustomerRecordListAdapter(Context context, List _record) {
		this._inflater = LayoutInflater.from(context);
		this.records = _record;
		this.ctx = context;
	}
	
	
	
	@Override
	public int getCount(){
		// A null list counts as zero rows.
		return this.records != null ? this.records.size() : 0;
	}

	@Override
	public Object getItem(int position){
		return this.records.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.list_item_salessystem_cus_showrecord, null);
			holder = new ViewHolder();
			holder.saler = (TextView) convertView.findViewById(R.id.saler);
			holder.cstname = (TextView) convertView.findViewById(R.id.cstname);
			holder.cstkind = (TextView) convertView.findViewById(R.id.cstkind);
			holder.areaname = (TextView) convertView.findViewById(R.id.areaname);
			holder.lastDate = (TextView) convertView.findViewById(R.id.lastDate);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TelRecord item = (TelRecord)this.records.get(position);
		
		holder.saler.setText(item.getSaler());
		holder.cstname.setText(item.getCstname());
		holder.cstkind.setText(item.getCstkind());
		holder.areaname.setText(item.getAreaname());
		holder.lastDate.setText(item.getLastDate());
		
		// Even positions are white and odd ones gray; for example, position 3 gives index 1, which
		// is gray. getColor turns the resource id into a color value, because setBackgroundColor
		// expects a color rather than an id. Setting it on every bind keeps recycled rows
		// correctly striped.
		convertView.setBackgroundColor(ctx.getResources().getColor(colors[position%2]));
		return convertView;
	}

	private class ViewHolder{
		public TextView saler;
		public TextView cstname;
		public TextView cstkind;
		public TextView areaname;
		public TextView lastDate;
	}

}
