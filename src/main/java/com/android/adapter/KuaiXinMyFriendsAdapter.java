/*
 * Shows a flat list of KuaiXinFriends in the user-list row layout, one row per list element,
 * recycling rows through a ViewHolder kept in each view's tag. Each row shows the name, either the
 * latest message or a tappable mobile number, the department and an unread-count badge.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ssm.model.KuaiXinFriends;
import com.youfang.activity.R;

import java.util.List;

public class KuaiXinMyFriendsAdapter extends BaseAdapter {

	private Context ctx;
	ViewHolder holder = null;
	public ImageLoader imageLoader=ImageLoader.getInstance();
	private Bitmap head;
	private DisplayImageOptions options;
	private List<KuaiXinFriends> mListData;
	private LayoutInflater mInflater;

	public KuaiXinMyFriendsAdapter(Context context, List<KuaiXinFriends> pData) {
		mListData = pData;
		mInflater = LayoutInflater.from(context);
		ctx=context;
		// Image options: ic_launcher while loading, for an empty URI and on failure, no memory or
		// disk cache, and corners rounded with radius 5.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher) //使用预定义的资源
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher) //显示失败时
		.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(5)) // 设置将在UI中显示的位图
		.build();
	}

	@Override
	public int getCount() {
		// Reads the list directly, so the list must not be null.
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated with no parent and its holder stored in the tag; a recycled row
		// takes its holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_kuaixin_userlist, null);
			holder = new ViewHolder();
			holder.home_headicon = (ImageView)convertView.findViewById(R.id.home_headicon);
			holder.clientName = (TextView) convertView.findViewById(R.id.clientName);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.recentMsg = (TextView)convertView.findViewById(R.id.recentmsg);
			holder.dept = (TextView)convertView.findViewById(R.id.dept);
			holder.zixuntip = (RelativeLayout) convertView.findViewById(R.id.zixuntip);
			holder.unReadzixunnum = (TextView)convertView.findViewById(R.id.unReadzixunnum);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A position past the end of the list leaves the row's earlier content as it was.
		if (position < mListData.size()) {
			// Final so the tap listener below can capture this row's friend.
			final KuaiXinFriends friend = (KuaiXinFriends) getItem(position);

			holder.clientName.setText(friend.getUserName());
			// A non-empty message takes the place of the number: the number is blanked and its tap
			// action removed.
			if(StringUtil.isNotNullOrEmpty(friend.getMsg())){
				holder.recentMsg.setText(friend.getMsg());
				holder.tel.setText("");
				holder.tel.setOnClickListener(null);
			}else{
				holder.recentMsg.setText("");
				// The number is shown through getHtmlText, but tapping it passes the raw mobile to
				// showTel. The listener is set here and cleared for a row with a message, so a
				// recycled row acts on its current friend.
				holder.tel.setText(StringUtil.getHtmlText(friend.getMobile()));
				holder.tel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UIUtil.showTel(ctx, friend.getMobile());
					}
				});
			}
			holder.dept.setText(friend.getDept());
			// The count text is always set; the badge is visible only when the count is positive.
			holder.unReadzixunnum.setText(String.valueOf(friend.getUnReadNum()));
			if (friend.getUnReadNum() > 0) {
				holder.zixuntip.setVisibility(View.VISIBLE);
			} else {
				holder.zixuntip.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	
	
	private class ViewHolder {
		public ImageView home_headicon;
		public TextView clientName;
		public RelativeLayout zixuntip;
		public TextView unReadzixunnum;
		public TextView tel;
		public TextView recentMsg;
		public TextView dept;
	}
}
