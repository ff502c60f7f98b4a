/*
 * Holds one section of a grouped list. Position 0 yields the title, and positions 1 to n map to
 * the stored items at index position minus 1.
 */
package com.android.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表的一组：第0项是组标题，其后是组内成员
 */
public class Category {
	private String title;
	private List<Object> items = new ArrayList<Object>();

	public Category(String title, List<?> items) {
		this.title = title;
		if (items != null) {
			// The items are copied into this group's own list, so a null list gives a group that
			// contains only its title row.
			this.items.addAll(items);
		}
	}

	/** 标题行加成员数 */
	public int getItemCount() {
		return items.size() + 1;
	}

	public Object getItem(int position) {
		return position == 0 ? title : items.get(position - 1);
	}
}
