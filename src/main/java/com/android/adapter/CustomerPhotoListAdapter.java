/*
 * Shows customer photos loaded by URL through Universal Image Loader and marks which positions are
 * selected. Selection is a Boolean flag per position, held apart from the photo list: changeState
 * toggles one flag, setAll sets them all, and getIsChoiceList returns the first size flags.
 * getView reads the flag for its position to set the check overlay and row color, so callers must
 * refresh the adapter after changing selection. isEdit is only stored and returned here.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ssm.model.CustomerPhoto;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerPhotoListAdapter extends BaseAdapter {

	private List<CustomerPhoto> imagesList;
	private LayoutInflater _inflater;

	/**
	 * Indexed by adapter position, not by photo, so a flag stays with its position if the photo
	 * list changes.
	 */
	private List<Boolean> isChoiceList=new ArrayList<Boolean>();
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private boolean isEdit;

	public boolean isEditing() {
		return isEdit;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * subList returns a view backed by isChoiceList, so later toggles show through it; a size
	 * larger than the flag count throws.
	 */
	public List<Boolean> getIsChoiceList(int size) {
		return isChoiceList.subList(0, size);
	}

	public void setAll(boolean isChoice) {
		for (int i = 0; i < isChoiceList.size(); i++) {
			isChoiceList.set(i, isChoice);
		}
	}

	/**
	 * Flips one flag, so false becomes true and true becomes false; nothing is redrawn until the
	 * adapter is notified.
	 */
	public void changeState(int id) {
		isChoiceList.set(id, !isChoiceList.get(id));
	}

	public CustomerPhotoListAdapter(Context context, List<CustomerPhoto> imageslist) {
		this._inflater = LayoutInflater.from(context);
		this.imagesList = imageslist;
		this.context = context;
		// Fills 100000 false flags so that any position below that can be read or toggled without
		// growing the list.
		for (int i = 0; i < 100000; i++) {
			isChoiceList.add(false);
		}
		// Gray shows while loading, for an empty URL and on failure; images are cached in memory
		// and on disk, get corners rounded with radius 5, and are scaled exactly to the view.
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showStubImage(R.color.gray).showImageForEmptyUri(R.color.gray)
				.showImageOnFail(R.color.gray).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, there is no null check here, so the photo list must be
		// non-null.
		return this.imagesList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.imagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.list_item_salessystem_cus_photoselect, null);
			holder = new ViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.checkbg = (ImageView) convertView.findViewById(R.id.checkbg);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.root=(RelativeLayout)convertView.findViewById(R.id.root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each image URL is a fixed server prefix followed by the photo's stored path.
		String headUrl = "http://203.0.113.10:6022/" + imagesList.get(position).getPhotoPath();
		imageLoader.displayImage(headUrl, holder.image, options);

		// Both branches set the overlay and background, so a recycled row never keeps the previous
		// row's selection look; GONE also removes the overlay from layout.
		if (isChoiceList.get(position)) {
			holder.checkbg.setVisibility(View.VISIBLE);
			holder.root.setBackgroundResource(com.android.volley.R.color.yellow);
		} else {
			holder.checkbg.setVisibility(View.GONE);
			holder.root.setBackgroundResource(R.color.white);
		}
		holder.name.setText(imagesList.get(position).getPhotoDesc());
		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
		public ImageView checkbg;
		public TextView name;
		public RelativeLayout root;
	}
}
