/*
 * Binds a list of Customers to list rows, reusing each inflated row through a ViewHolder kept in
 * the view's tag. Tapping the row body or its more icon copies the adapter's Area id and name onto
 * that customer, then opens InfoTabsActivity with the customer and cstkind as extras. Tapping the
 * phone number passes it to UIUtil.showTel. Any dialog choice other than 2 sends a "YFINSERTLOG"
 * broadcast with a tel record string. The Area and cstkind given to the constructor apply to every
 * row.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.util.OnDialogListener;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.evlenor.activity.SalesSystem.CustomerManagement.InfoTabsActivity;
import com.ssm.model.Area;
import com.ssm.model.Customers;
import com.youfang.activity.R;

import java.util.List;
import java.util.Random;

public class CustomerListAdapter extends BaseAdapter {
	
	/**
	 * One generator shared by all getView calls, used only to pick row backgrounds.
	 */
	private Random random= new Random();
	
	private List<Customers> customers;
	private LayoutInflater _inflater;
	private Context ctx;
	private Area area ;
	private String cstkind;
	/**
	 * Candidate row backgrounds; with these 13 entries, nextInt(bg.length) yields an index from 0
	 * to 12.
	 */
	private int[] bg = new int[]{com.ant.liao.R.drawable.icon,R.drawable.b,R.drawable.c,R.drawable.d,R.drawable.e,
			R.drawable.f,R.drawable.g,R.drawable.h,R.drawable.i,R.drawable.j,R.drawable.k,R.drawable.l,R.drawable.m,};
	
	private int[] colors1 = new int[]{R.color.white, R.color.gray } ;
	private int[] colors2 = new int[]{R.color.gray, R.color.white } ;

	public CustomerListAdapter(Context context, List<Customers> _customers, Area area, String cstkind) {
		this._inflater = LayoutInflater.from(context);
		this.customers = _customers;
		this.ctx = context;
		this.area = area ;
		this.cstkind=cstkind;
	}
	
	
	
	@Override
	public int getCount(){
		// A null customer list is reported as zero rows, so the list shows nothing instead of
		// failing.
		return this.customers != null ? this.customers.size() : 0;
	}

	@Override
	public Object getItem(int position){
		return this.customers.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder holder = null;
		// Only new rows are inflated and looked up; a recycled row brings back its holder from the
		// tag.
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.list_item_salessystem_cus_cuslist, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.contenttab = (RelativeLayout) convertView
					.findViewById(R.id.contenttab);
			holder.more = (ImageView) convertView.findViewById(R.id.more);
			holder.dongtaiicon = (ImageView) convertView
					.findViewById(R.id.dongtaiicon);
			holder.sex = (TextView) convertView.findViewById(R.id.sex);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.following = (TextView) convertView
					.findViewById(R.id.following);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Customers item = this.customers.get(position);
		holder.name.setText(item.getCstname());
		// Listeners are attached again on every bind so that a recycled row points at its current
		// position rather than its old one.
		holder.more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Looks up the customer by the captured position when clicked, then changes that
				// list element in place before it goes into the Intent.
				Customers bean = customers.get(position);
				bean.setAreaid(area.getAreaid());
				bean.setProj(area.getAreaname());
				
				Intent it = new Intent(ctx, InfoTabsActivity.class);
				it.putExtra("customer", bean);
				it.putExtra("cstkind",cstkind);
				ctx.startActivity(it);
			}
		});
		holder.contenttab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Customers bean = customers.get(position);
				bean.setAreaid(area.getAreaid());
				bean.setProj(area.getAreaname());
				
				Intent it = new Intent(ctx, InfoTabsActivity.class);
				it.putExtra("customer", bean);
				it.putExtra("cstkind",cstkind);
				ctx.startActivity(it);
			}
		});
		
		// A new random index is drawn on each bind, so a row's background can change when it
		// scrolls away and comes back.
		holder.contenttab.setBackgroundResource(bg[random.nextInt(bg.length)]);
		holder.sex.setText(item.getCstxb());
		// cstkind must be non-null here. "cj" or "gg" rows show the map icon and htroomname; any
		// other kind shows the time icon and gjdate.
		if(cstkind.equals("cj")||cstkind.equals("gg")){
			holder.dongtaiicon.setBackgroundResource(R.drawable.icon_map);
			holder.following.setText(item.getHtroomname());
		}else{
			holder.dongtaiicon.setBackgroundResource(R.drawable.icon_time);
			holder.following.setText(item.getGjdate());
		}
		
		// The label shows the number after StringUtil.getHtmlText, while the dialog below gets the
		// raw number.
		holder.tel.setText(StringUtil.getHtmlText(item.getCsthandtel()));
		holder.tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtil.showTel(ctx, item.getCsthandtel(),new OnDialogListener(){
					public void onSelect(int select) {
						super.onSelect(select);
						// Choice 2 sends nothing. For example, cstkind "gx", cstid 7 and choice 0
						// give the extra "tel&gx&7&0".
						if(select!=2){
							Intent intent = new Intent("YFINSERTLOG");
							intent.putExtra("tel", "tel&" + cstkind + "&" + item.getCstid() + "&" + select);
							ctx.sendBroadcast(intent);
						}
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's child views so that rebinding skips findViewById.
	 */
	private class ViewHolder{
		public TextView name;
		public RelativeLayout contenttab;
		public ImageView more;
		public ImageView dongtaiicon;
		public TextView sex;
		public TextView tel;
		public TextView following;
	}

}
