/*
 * Lists LeftMenu entries, wrapping each inflated menu row in a SlideView that can be slid open to
 * reveal a delete area. One slide listener per row reads and updates the shared
 * mLastSlideViewWithStatusOn, so when a row slides, the row opened before it is shrunk. Tapping
 * the delete area of an entry outside the protected names removes that name from the "menus"
 * string in the menu_info preferences. It then sends the YFREFRESHMENU broadcast so the menu can
 * be rebuilt.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.util.UIUtil;
import com.android.view.SlideView;
import com.ssm.model.LeftMenu;
import com.youfang.activity.R;

import java.util.List;

public class MainMenuAdapter extends BaseAdapter {

	private List<LeftMenu> _leftMenus;
	private Context _ctx;
	private LayoutInflater mInflater;
	private Intent broadcastIntent;

	public MainMenuAdapter(Context ctx, List<LeftMenu> leftMenus) {
		_ctx = ctx;
		_leftMenus = leftMenus;
		mInflater = (LayoutInflater) _ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public ViewGroup deleteHolder;
		public ImageView sanjiao;
	}
	
	/**
	 * The row that last reported status 2 (slid open); read and set by every row's slide listener.
	 */
	public SlideView mLastSlideViewWithStatusOn;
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

		ViewHolder holder;
		// Every view this adapter returns is a SlideView, so a recycled convertView can be cast
		// back.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.list_item_mainmenu, null);
			slideView = new SlideView(_ctx);
			slideView.setContentView(itemView);
			holder = new ViewHolder();
			holder.icon = (ImageView) slideView.findViewById(R.id.icon);
			holder.title = (TextView) slideView.findViewById(R.id.title);
			holder.deleteHolder = (ViewGroup) slideView.findViewById(R.id.holder);
			holder.sanjiao=(ImageView)slideView.findViewById(R.id.sanjiao);
			slideView.setOnSlideListener(new SlideView.OnSlideListener() {

				@Override
				public void onSlide(View view, int status) {
					if (mLastSlideViewWithStatusOn != null
							&& mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}

					// 2: 滑动展开状态
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideView) view;
					}
				}
			});
			slideView.setTag(holder);
		} else {
			holder=(ViewHolder) slideView.getTag();
		}
		final LeftMenu item = _leftMenus.get(position);
		// The item keeps a link to the row now showing it, and the row is shrunk so a recycled row
		// left open for another item starts closed.
		item.slideView = slideView;
		item.slideView.shrink();

		holder.icon.setImageResource(item.getResId());
		holder.title.setText(item.getFragmentName());
		// Set on every bind so the listener captures the item this row now shows.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.holder) {//从菜单配置(menu_info)中删除该项，并通知刷新菜单
					// One literal name and three string resources mark entries that cannot be
					// removed; for these only a toast is shown.
					if(item.getFragmentName().equals("即时通信平台")||
							item.getFragmentName().equals(_ctx.getResources().getString(R.string.nav_home))
							||item.getFragmentName().equals(_ctx.getResources().getString(R.string.aboutActivityName))
							||item.getFragmentName().equals(_ctx.getResources().getString(R.string.bugActivityName))
							){
						UIUtil.showToast(_ctx, "系统关键应用,不能删除");
					}else{
						// Any exception here is swallowed; if it happens before commit, the stored
						// menus stay as they were and no broadcast is sent.
						try{
							// Menus are stored as one string in which every name is followed by
							// "-". Removing "B-" turns "A-B-C-" into "A-C-"; the leading "-" keeps
							// "计算器" from being cut out of "房贷计算器".
							SharedPreferences menuInfo=_ctx.getSharedPreferences("menu_info", Context.MODE_PRIVATE);
							String menus=menuInfo.getString("menus", "");
							// An absent name leaves the string unchanged; an empty stored value
							// stays empty, since "-" without its first character is "".
							menus=("-"+menus).replace("-"+item.getFragmentName()+"-", "-").substring(1);
							// commit writes synchronously, so the preference holds the new value
							// before the broadcast goes out.
							menuInfo.edit().putString("menus", menus).commit();
							broadcastIntent=new Intent();
							broadcastIntent.setAction("YFREFRESHMENU");
							_ctx.sendBroadcast(broadcastIntent);
						}catch (Exception e) {
						}
					}
				}
			}
		});
		return slideView;
	}

}
