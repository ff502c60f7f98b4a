/*
 * Shows a list of drawable resource ids, one ImageView per row, using each Integer directly as
 * that row's background resource. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youfang.activity.R;

import java.util.List;

public class CustomerLogTypeAdapter extends BaseAdapter {
	
	private List<Integer> types;
	private LayoutInflater _inflater;

	public CustomerLogTypeAdapter(Context context, List<Integer> _types) {
		this._inflater = LayoutInflater.from(context);
		this.types = _types;
	}
	
	@Override
	public int getCount(){
		// A null list counts as zero rows.
		return this.types != null ? this.types.size() : 0;
	}

	@Override
	public Object getItem(int position){
		return this.types.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.list_item_salessystem_cus_logtypes, null);
			holder = new ViewHolder();
			holder.logType = (ImageView) convertView.findViewById(R.id.logtype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each stored Integer must be a valid drawable id; it is unboxed and applied as the image
		// background.
		holder.logType.setBackgroundResource(this.types.get(position));
		return convertView;
	}

	private class ViewHolder{
		public ImageView logType;
	}

}
