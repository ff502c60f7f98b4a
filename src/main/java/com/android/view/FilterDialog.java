/*
 * Shows a titleless dialog with a search box above a list of strings. Typing narrows the list to
 * entries containing the typed text, and tapping an entry reports its index in the original list
 * together with its text. shown and shownIndex are parallel lists that filter rebuilds together.
 * The ArrayAdapter reads shown directly, so filter must notify the adapter after every rebuild.
 */
package com.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.util.OnDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可输入关键字过滤的单选列表框，选中后回调onSelect(原列表中的位置, 内容)
 */
public class FilterDialog extends Dialog {
	/**
	 * Held by reference, not copied; filter reads it on every keystroke, so changes the caller
	 * makes to this list appear at the next filter.
	 */
	private List<String> list;
	private List<String> shown = new ArrayList<String>();
	/**
	 * shownIndex.get(k) is the position in list of shown.get(k).
	 */
	private List<Integer> shownIndex = new ArrayList<Integer>();
	private ArrayAdapter<String> adapter;
	private OnDialogListener listener;

	public FilterDialog(Context ctx, List<String> list, final boolean isFinishDismiss) {
		super(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.list = list;
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText filter = new EditText(ctx);
		filter.setHint("输入关键字过滤");
		filter.setSingleLine(true);
		layout.addView(filter);
		ListView listView = new ListView(ctx);
		adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, shown);
		listView.setAdapter(adapter);
		layout.addView(listView);
		setContentView(layout);
		// Fills the list with every entry before any typing, so the dialog never opens empty.
		filter(null);
		filter.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				filter(s.toString());
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String content = shown.get(position);
				// When isFinishDismiss is false the dialog stays open after a pick, so the user
				// can select more than once.
				if (isFinishDismiss) {
					dismiss();
				}
				if (listener != null) {
					listener.onSelect(shownIndex.get(position), content);
				}
			}
		});
	}

	private void filter(String key) {
		shown.clear();
		shownIndex.clear();
		for (int i = 0; i < list.size(); i++) {
			String s = list.get(i);
			// Matching is a case-sensitive substring test. An empty or null key shows everything,
			// and null entries appear only then. For the list [ab, cd, abc] and the key b, shown
			// becomes [ab, abc] and shownIndex becomes [0, 2].
			if (key == null || key.length() == 0 || (s != null && s.contains(key))) {
				shown.add(s);
				shownIndex.add(i);
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnSelectListener(OnDialogListener listener) {
		this.listener = listener;
	}
}
