/*
 * Binds LeftMenu entries from _leftMenus to checkbox rows for choosing which menus are shown. Each
 * row's check state comes from the item's isCheck flag. Tapping the checkbox toggles the flag on
 * the element at the same position in the menus list, which setMenus fills and getMenus returns.
 * Entries whose icon is one of five drawable ids cannot be unchecked: the box is re-checked and a
 * toast is shown.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.util.UIUtil;
import com.android.view.SlideView;
import com.ssm.model.LeftMenu;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的适配器
 */
public class MenuDragAdapter extends BaseAdapter {
	
	/**
	 * 存储主列表
	 * */
	public List<LeftMenu> _leftMenus;
	private Context _ctx;
	private LayoutInflater mInflater;
	private Intent broadcastIntent;
	public boolean isSelecting;
	public SlideView mLastSlideViewWithStatusOn;
	
	/**
	 * 已经被选中项设置数据
	 * */
	public List<LeftMenu> menus = new ArrayList<LeftMenu>();
	public List<Boolean> isChoiceList = new ArrayList<Boolean>();
	
	public MenuDragAdapter(Context ctx, List<LeftMenu> leftMenus) {
		_ctx = ctx;
		_leftMenus = leftMenus;
		mInflater = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public CheckBox select;
	}
	
	@Override
	public int getCount() {
		return _leftMenus.size();
	}

	@Override
	public Object getItem(int position) {
		return _leftMenus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			
			convertView = mInflater.inflate(R.layout.list_item_mainmenusetting, null);
			holder = new ViewHolder();
			
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.select = (CheckBox) convertView.findViewById(R.id.check);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LeftMenu item = _leftMenus.get(position);
		holder.icon.setImageResource(item.getResId());
		holder.title.setText(item.getFragmentName());
		// Set on every bind, since a recycled checkbox keeps the check state of the row it showed
		// before.
		if (item.isCheck()) {
			holder.select.setChecked(true);
		} else {
			holder.select.setChecked(false);
		}

		final ViewHolder holder1 = holder;
		// Handles click rather than check change; a CheckBox toggles itself before onClick runs,
		// so fixed entries are forced back to checked. The handler reads menus.get(position), so
		// menus needs an element at each tapped position.
		holder.select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (menus.get(position).getResId() == R.drawable.zhixin
 || menus.get(position).getResId() == R.drawable.salelogo
							|| menus.get(position).getResId() == R.drawable.wifi_state4
							|| menus.get(position).getResId() == cn.kuaipan.sdk.R.drawable.kp_divider
							|| menus
									.get(position).getResId() == R.drawable.bug) {
					holder1.select.setChecked(true);
					UIUtil.showToast(_ctx, "固定模块，不能取消");
				} else {
					if (menus.get(position).isCheck()) {
						menus.get(position).setCheck(false);
					} else {
						menus.get(position).setCheck(true);
					}
				}
			}
		});
		
		return convertView;
	}
	
	public List<LeftMenu> getMenus() {
		// Returns the live list, not a copy.
		return menus;
	}

	public void setMenus(List<LeftMenu> newMenus) {
		// Clears and refills the same list object, so a list obtained earlier from getMenus, and
		// the click handlers, see the new contents.
		this.menus.clear();
		menus.addAll(newMenus);
	}
}
