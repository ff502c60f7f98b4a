/*
 * Flattens a list of Category groups into one ListView sequence in which the first position of
 * each category is a header row and the rest are KuaiXinFriends rows. getCount, getItem and
 * getItemViewType each walk the categories in order with a running start offset to map a flat
 * position to a category and an index inside it. getView picks the row layout by view type and,
 * for friend rows, by whether the friend has a mobile number. It then fills in the name, message
 * or number, department, unread badge and a head image loaded through the shared ImageLoader.
 * Header positions are reported as disabled.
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

import com.android.util.LogUtil;
import com.android.util.StringUtil;
import com.android.view.Category;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ssm.common.ImageUtil;
import com.ssm.model.KuaiXinFriends;
import com.youfang.activity.R;

import java.util.List;

/**
 * 内部联系人-用户查询列表
 *类似微信的分组
 */
public class KuaiXinContactListAdapter extends BaseAdapter {
	private static final int TYPE_CATEGORY_ITEM = 0;  
    private static final int TYPE_ITEM = 1;  
	private Bitmap head;
	private Context ctx;
	/**
	 * Shared across calls of getView, which reassigns it for each friend row before binding.
	 */
	ViewHolder holder = null;
	public ImageLoader imageLoader=ImageLoader.getInstance();

	private List<Category> mListData;
	private LayoutInflater mInflater;
	
	public KuaiXinContactListAdapter(Context context, List<Category> pData) {
		mListData = pData;
		mInflater = LayoutInflater.from(context);
		ctx=context;
	}

	@Override
	public int getCount() {
		// Sums the item counts of all categories; header positions are inside these counts, since
		// getItemViewType marks index 0 of each category as its header. A null list gives 0.
		int count = 0;
		if (mListData != null) {
			for (Category category : mListData) {
				count += category.getItemCount();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Subtracts each category's start offset until the remainder fits that category's size.
		// With sizes 3 and 4, position 5 leaves 5, too big for the first; the offset becomes 3 and
		// the second category returns its item 2. Positions matching no category, and a null list,
		// give null.
		if (mListData != null) {
			if (position >= 0 && position <= getCount()) {
				int categoryFirstIndex = 0;
				for (Category category : mListData) {
					int size = category.getItemCount();
					int categoryIndex = position - categoryFirstIndex;
					if (categoryIndex < size) {
						return category.getItem(categoryIndex);
					}
					categoryFirstIndex += size;
				}
			}
		}
		return null;
	}

	 @Override  
	    public int getItemViewType(int position) {  
	        // Walks the same running offsets as getItem and reports a header only where the
	        // position is exactly a category's start. With sizes 3 and 4, positions 0 and 3 are
	        // headers, while 5 leaves remainders 5 and 2, neither zero, so it is an item.
	        if (mListData != null) {  
	            if (position >= 0 && position <= getCount()) {  
	                int categoryFirstIndex = 0;  
	                for (Category category : mListData) {  
	                    int size = category.getItemCount();  
	                    int categoryIndex = position - categoryFirstIndex;  
	                    if (categoryIndex == 0) {  
	                        return TYPE_CATEGORY_ITEM;  
	                    }  
	                    categoryFirstIndex += size;  
	                }  
	            }  
	        }  
	        return TYPE_ITEM;  
	    }  
  
	    @Override  
	    public int getViewTypeCount() {  
	        // Matches the two type constants, so the ListView keeps header and friend views in
	        // separate recycle pools and passes getView a convertView of the matching type.
	        return 2;  
	    }  
	  
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//通过 getViewTypeCount() 和getItemViewType()来判断如果复用不同类型的视图  
        int type = getItemViewType(position);  
        switch (type) {  
        case TYPE_CATEGORY_ITEM:  
            if (convertView == null) {  
                convertView =  mInflater.inflate(R.layout.list_item_categoryheader, null);  
              } 
				TextView textView = (TextView) convertView.findViewById(R.id.header);
				// The first item of a category is cast to String and shown as the header text.
				String itemValue = (String) getItem(position);
				textView.setText(itemValue);
            
            break;  
        case TYPE_ITEM:  
			KuaiXinFriends friend = (KuaiXinFriends) getItem(position);
			if(friend != null){
				// A friend with no mobile number is drawn with the group layout, anyone else with
				// the user layout.
				if(!StringUtil.isNotNullOrEmpty(friend.getMobile())){//为组
					// A recycled view is reused only if its holder's flag is not the other kind,
					// so a group row never binds into a friend layout or the reverse; otherwise a
					// fresh layout and holder are built.
					if (convertView != null && !((ViewHolder) convertView.getTag()).flag.equals("friends")) {
						holder = (ViewHolder) convertView.getTag();
					} else {
						convertView = mInflater.inflate(
								R.layout.list_item_kuaixin_grouplist, null);
						holder = new ViewHolder();
						holder.home_headicon = (ImageView)convertView.findViewById(R.id.home_headicon);
						holder.clientName = (TextView) convertView.findViewById(R.id.clientName);
						holder.tel = (TextView) convertView.findViewById(R.id.tel);
						holder.recentMsg = (TextView)convertView.findViewById(R.id.recentmsg);
						holder.dept = (TextView)convertView.findViewById(R.id.dept);
						holder.zixuntip = (RelativeLayout) convertView.findViewById(R.id.zixuntip);
						holder.unReadzixunnum = (TextView)convertView.findViewById(R.id.unReadzixunnum);
						// Marks which layout this holder was built from, so the reuse checks (on the
						// recycled view's own tag) can tell group and friend views apart.
						holder.flag="group";
						convertView.setTag(holder);
					}
				}else{
					if(convertView != null && !((ViewHolder) convertView.getTag()).flag.equals("group")){
						holder=(ViewHolder)convertView.getTag();
					}else{
			    	    convertView = mInflater.inflate(
								R.layout.list_item_kuaixin_userlist, null);
						holder = new ViewHolder();
						holder.home_headicon = (ImageView)convertView.findViewById(R.id.home_headicon);
						holder.clientName = (TextView) convertView.findViewById(R.id.clientName);
						holder.tel = (TextView) convertView.findViewById(R.id.tel);
						holder.recentMsg = (TextView)convertView.findViewById(R.id.recentmsg);
						holder.dept = (TextView)convertView.findViewById(R.id.dept);
						holder.zixuntip = (RelativeLayout) convertView.findViewById(R.id.zixuntip);
						holder.unReadzixunnum = (TextView)convertView.findViewById(R.id.unReadzixunnum);
						holder.flag="friends";
						convertView.setTag(holder);
					}
					
				 
				}
			        
				// The head image is fetched by account. Rows without an account drop any image
				// (and its pending load) of the row's earlier friend and show the launcher icon as
				// background.
				if(StringUtil.isNotNullOrEmpty(friend.getBipAccount())){
					//利用ImageLoader--加载头像
					LogUtil.i(friend.getBipAccount());
					// The account is appended as the bipAccount query parameter of the head-image
					// download request.
					String headUrl="http://203.0.113.10:9090/plugins/exampleplugin/fileserver?api=downloadHeadImage&bipAccount="+friend.getBipAccount();
					imageLoader.displayImage(headUrl, holder.home_headicon, ImageUtil.getInstance().getDefaultHeadOptions(), null);
				}else{
					imageLoader.cancelDisplayTask(holder.home_headicon);
					holder.home_headicon.setImageDrawable(null);
					holder.home_headicon.setBackgroundResource(R.drawable.ic_launcher);
				}
						holder.clientName.setText(friend.getUserName());
						// When the row has a message, it is shown and the number is blanked.
						// Otherwise the mobile number is shown and the message field cleared.
						if(StringUtil.isNotNullOrEmpty(friend.getMsg())){
							holder.recentMsg.setText(friend.getMsg());
							holder.tel.setText("");
						}else{
							holder.recentMsg.setText("");
							holder.tel.setText(friend.getMobile());
						}
						holder.dept.setText(friend.getDept());
						// The count text is always set, but the badge around it is shown only for
						// a positive count, so 0 hides it.
						holder.unReadzixunnum.setText(String.valueOf(friend.getUnReadNum()));
						if (friend.getUnReadNum() > 0) {
							holder.zixuntip.setVisibility(View.VISIBLE);
						} else {
							holder.zixuntip.setVisibility(View.GONE);
						}
			}  
            break;  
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
		public String flag; 
	}
	
	  /** 
	     * 并非所有项都可点击（分组标题不可点击） 
	     */  
	    @Override  
	    public boolean areAllItemsEnabled() {  
	        // Returning false makes the ListView ask isEnabled for each position.
	        return false;  
	    }  
	  
	    /** 
	     * 点击事件的处理 
	     */  
	    @Override  
	    public boolean isEnabled(int position) {  
	        // Uses the same header test as getView, so the category start positions are the
	        // disabled ones.
	        return (getItemViewType(position) != TYPE_CATEGORY_ITEM);  
	    }  
}
