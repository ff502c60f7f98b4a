/*
 * Binds push messages to rows of a PullListView, showing each message's time and text with
 * clickable web, email and phone links and an unread marker. Tapping a row's linked text opens its
 * URL in HWebViewActivity. The first such tap marks the entry read and appends an id-and-type copy
 * to the shared history list. It then saves that list as JSON under the "yxgw" preference key that
 * AppReceiver also reads, and posts a message so setFlag hides the row's marker.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.util.AppHelper;
import com.android.util.LogUtil;
import com.android.util.SharedPreferenceUtils;
import com.android.util.StringUtil;
import com.android.view.PullListView;
import com.ssm.activity.HWebViewActivity;
import com.ssm.model.PushEntry;
import com.youfang.activity.R;

import java.util.List;
import java.util.regex.Pattern;

public class PushListAdapter extends BaseAdapter {
	private List<PushEntry> entries;
	private List<PushEntry> historyEntry;
	private LayoutInflater _inflater;
	private PullListView listView;
	private Context ctx;
	@Override
	public int getCount() {
		// A null list gives an empty list view instead of failing.
		return entries != null ? entries.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Views are inflated and looked up only for new rows; recycled rows reuse the holder kept
		// in the tag, which setFlag also reads.
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.list_item_push, null);
			holder = new ViewHolder();

			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.content2 = (TextView) convertView.findViewById(R.id.content2);
			holder.flag = (ImageView) convertView.findViewById(R.id.flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PushEntry entry = entries.get(position);
		
		holder.time.setText(entry.getTime());
		holder.content.setText(entry.getContent()+" ");
		holder.content2.setText(entry.getContent()+" ");
		
		Linkify.addLinks(holder.content2, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		
		Linkify.addLinks(holder.content2, mobilePattern,"tel://");
		Linkify.addLinks(holder.content2, landlinePattern,"tel://");
		
		// Only the exact string "false" shows the unread marker.
		AppHelper.setVisibleByBoolean(holder.flag, entry.getIsReaded().equals("false"));
		
		holder.content2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rows without a URL ignore taps.
				if (StringUtil.isNotNullOrEmpty(entry.getUrl())) {
					
					Intent intent = new Intent(ctx, HWebViewActivity.class);
					intent.putExtra("TITLE", entry.getTitle());
					intent.putExtra("URL", entry.getUrl());
					
					// For yxgw entries the stored userId is appended as uid, so ...?a=1 becomes
					// ...?a=1&uid=42, and the title and watermark come from resources and
					// preferences.
					if (entry.getType().equals("yxgw")) {
						intent.putExtra("URL", entry.getUrl()+"&uid="+SharedPreferenceUtils.getPrefString(ctx, "sys", "userId"));
						intent.putExtra("TITLE", ctx.getString(R.string.yxgw_infotitle));
						intent.putExtra("WATERMARKTEXT", SharedPreferenceUtils.getPrefString(ctx, "sys", "userNameAtSalesSys"));
					}
					
					ctx.startActivity(intent);
					
					// History entries hold only id and type, so whether a match is found depends
					// on how PushEntry compares these copies with full entries.
					if (!historyEntry.contains(entry)) {
						entry.setIsReaded("true");
						
						PushEntry entryForHis = new PushEntry();
						
						entryForHis.setId(entry.getId());
						entryForHis.setType(entry.getType());
						historyEntry.add(entryForHis);
						SharedPreferenceUtils.setPrefString(ctx, "yxgw", "yxgw", JSON.toJSONString(historyEntry));
						
						// The marker is hidden through the handler, with the tapped position
						// passed as arg1.
						Message mess = handler.obtainMessage();
						mess.what = 1;
						mess.arg1 = position;
						handler.sendMessage(mess);
					}
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Forwards span clicks to the given listener and does nothing when it is null.
	 */
	class MyURLSpan extends ClickableSpan{
		private String mUrl;
		private View.OnClickListener listener;
		MyURLSpan(String url,View.OnClickListener listener){
			this.mUrl=url;
			this.listener = listener;
		}
		@Override
		public void onClick(View widget) {
			if (listener != null) {
				listener.onClick(widget);
			}
		}
	}
	
	/**
	 * Both lists are kept by reference, so the caller's lists are the ones displayed and, for
	 * historyEntry, appended to on each first click.
	 */
	public PushListAdapter(Context context,PullListView listView, List<PushEntry> _entries,List<PushEntry> historyEntry) {
		_inflater = LayoutInflater.from(context);
		entries = _entries;
		this.historyEntry = historyEntry;
		this.listView = listView;
		ctx = context;
	}

	private class ViewHolder {
		public TextView time;
		public TextView content;
		public TextView content2;
		public ImageView flag;
	
	}
	
	/**
	 * Any run of exactly eleven digits, even inside a longer number, is linked as a mobile number.
	 */
	private Pattern mobilePattern = Pattern.compile("\\d{11}");
	/**
	 * Matches an optional area code (0 plus two or three digits and a dash), a seven or eight
	 * digit number starting 2 to 9, and an optional dash extension, e.g. 010-62345678-12, with no
	 * digit touching either end.
	 */
	private Pattern landlinePattern = Pattern.compile("(?<!\\d)(0[0-9]{2,3}-)?([2-9][0-9]{6,7})+(-[0-9]{1,4})?(?!\\d)");
	
	/**
	 * Built with the no-argument constructor, so messages run on the thread that created the
	 * adapter; what 1 calls setFlag with arg1 as the position.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setFlag(msg.arg1);
				break;
			default:
				break;
			}
		}
		
	};
	
	public void setFlag(int pos){
		try{
			View view = null;// pos所在项的 View对象
			ViewHolder holderTemp = null;
			// Example: first visible 5 with 4 children gives last 8; pos 7 uses child 2, while pos
			// 10 gets a freshly built row view instead.
			int firstListItemPosition = listView.getFirstVisiblePosition();
			int lastListItemPosition = listView.getChildCount() + firstListItemPosition - 1;

			if (pos < firstListItemPosition || pos > lastListItemPosition) {
				view = listView.getAdapter().getView(pos, null, listView);
			} else {
				int childIndex = pos - firstListItemPosition;
				view = listView.getChildAt(childIndex);
			}
			holderTemp = (ViewHolder) view.getTag();
			
			LogUtil.i("1");
			
			if(holderTemp != null){
				
				LogUtil.i("2");
				
				holderTemp.flag.setVisibility(View.INVISIBLE);
				this.notifyDataSetInvalidated();
			}else{
				LogUtil.i("3");
				this.notifyDataSetChanged();
			}
		}catch(Exception e){
			e.printStackTrace();
		}


	}
}
