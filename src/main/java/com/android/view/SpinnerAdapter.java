/*
 * Adapter for a selection list that builds each row in code as a text label plus a check box,
 * reusing rows through a ViewHolder kept in the row's tag. The check box is shown only in multi
 * mode, and its checked state is read on every bind from the current text of the selectionHolder
 * view, taken as comma-separated selected items. Nothing here writes a selection back; another
 * class has to update selectionHolder's text and refresh the list.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 下拉选择列表的适配器。多选时每行带勾选框，勾选状态取自selectionHolder中以逗号分隔的已选内容
 */
public class SpinnerAdapter extends BaseAdapter {
	private Context ctx;
	private List<String> list;
	private boolean multi;
	private View selectionHolder;

	public static class ViewHolder {
		public TextView textView;
		public CheckBox checkBox;
	}

	public SpinnerAdapter(Context ctx, List<String> list) {
		this(ctx, list, false, null);
	}

	/**
	 * selectionHolder counts only when it is a TextView; any other view leaves check boxes
	 * untouched.
	 */
	public SpinnerAdapter(Context ctx, List<String> list, boolean multi, View selectionHolder) {
		this.ctx = ctx;
		this.list = list;
		this.multi = multi;
		this.selectionHolder = selectionHolder;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int pad = (int) (10 * ctx.getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(ctx);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.textView = new TextView(ctx);
			holder.textView.setTextColor(Color.BLACK);
			holder.textView.setTextSize(16);
			row.addView(holder.textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			holder.checkBox = new CheckBox(ctx);
			// 由行点击切换，勾选框本身不抢焦点和点击
			holder.checkBox.setFocusable(false);
			holder.checkBox.setClickable(false);
			// Visibility is fixed when the row is created, which holds because multi never changes
			// after construction.
			holder.checkBox.setVisibility(multi ? View.VISIBLE : View.GONE);
			row.addView(holder.checkBox);
			row.setTag(holder);
			convertView = row;
		} else {
			// Recycled rows keep their old check box state until the test below sets it again.
			holder = (ViewHolder) convertView.getTag();
		}
		String item = list.get(position);
		holder.textView.setText(item);
		if (multi && selectionHolder instanceof TextView) {
			String selected = ((TextView) selectionHolder).getText().toString();
			// Items must match a piece exactly: with text "A,B" the item "B" is checked, but "A "
			// or " B" would not be.
			holder.checkBox.setChecked(Arrays.asList(selected.split(",")).contains(item));
		}
		return convertView;
	}
}
