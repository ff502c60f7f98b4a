/*
 * Static helpers that show the app's toasts, dialogs and dropdown pickers, mostly by building
 * HDialog, ProgressDialog, FilterDialog or DateTimePickerDialog and relaying their callbacks to a
 * caller-supplied OnDialogListener. Overloads funnel into a few core methods: the variants that
 * take a list of objects use ReflectUtil to turn a named field into strings, then call the
 * string-based versions. The only shared state is the static progressDialog: showProgressDialog
 * builds a dialog only while it is null, and dismissProgressDialog or the Back key sets it back to
 * null. Spinner windows write the picked text straight into the given view and report the index or
 * the final text to the listener.
 */
package com.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.view.DateTimePickerDialog;
import com.android.view.FilterDialog;
import com.android.view.HDialog;
import com.android.view.HDialog.Style;
import com.android.view.ProgressDialog;
import com.android.view.SpinnerAdapter;
import com.android.view.SpinnerAdapter.ViewHolder;
import com.android.volley.R;

import java.util.Date;
import java.util.List;

/**
 * UI工具类
 */
public class UIUtil {
	/**
	 * 显示Toast
	 * @param ctx
	 * @param content
	 */
	public static void showToast(Context ctx, String content) {
		// Centre gravity with zero x and y offsets puts the toast in the middle of the screen
		// instead of its default place near the bottom.
		Toast toast = Toast.makeText(ctx, content, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showTempToast(Context ctx) {
		// Fixed placeholder text with default gravity, unlike showToast, which centres its
		// message.
		Toast.makeText(ctx, "建设中……", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示提示框
	 * @param ctx
	 * @param msg
	 */
	public static void showInfo(Context ctx, String msg) {
		// One OK label and a null listener are passed, so nothing about the user's choice comes
		// back to the caller.
		HDialog dialog = new HDialog(ctx, null, msg, null, null, new String[]{ctx.getString(R.string.pub_ok)}, Style.Alert, null);
		dialog.show();
	}
	
	/**
	 * 提示输入对话框
	 * @param ctx
	 * @param title
	 * @param content
	 * @param onDialogListener
	 */
	public static void showAskInputDialog(Context ctx, String title, String content, final OnDialogListener onDialogListener) {
		// The wrapper forwards both the confirmed text and a cancel to the caller's listener, and
		// checks for null so a caller may pass none.
		final HDialog dialog = new HDialog(ctx, title, null, ctx.getString(R.string.pub_cancle), null, new String[]{ctx.getString(R.string.pub_ok)}, Style.Alert, new OnDialogListener() {
			
			@Override
			public void onConfirmClick(String content) {
				if(onDialogListener != null) {
					onDialogListener.onConfirmClick(content);
				}
			}
			@Override
			public void onCancel() {
				super.onCancel();
				if(onDialogListener != null) {
					onDialogListener.onCancel();
				}
			}
		});
		// Input support is switched on before show(), and the String passed to onConfirmClick
		// above is what the caller then receives.
		dialog.setSupportInput(true);
		dialog.show();
	}
	/**
	 * 显示询问框
	 * @param ctx
	 * @param content
	 * @param onDialogListener
	 */
	public static void showAskDialog(Context ctx, String content, final OnDialogListener onDialogListener) {
		HDialog dialog = new HDialog(ctx, null, content, ctx.getString(R.string.pub_cancle), null, new String[]{ctx.getString(R.string.pub_ok)}, Style.Alert, new OnDialogListener() {
			
			@Override
			public void onSelect(int position) {
				super.onSelect(position);
				// The OK label is the only entry in the option array, so position 0 means OK and
				// is turned into the no-argument onConfirmClick; any other position is ignored.
				if(position == 0 && onDialogListener != null) {
					onDialogListener.onConfirmClick();
				}
			}
			@Override
			public void onCancel() {
				super.onCancel();
				if(onDialogListener != null) {
					onDialogListener.onCancel();
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * The one progress dialog this class tracks; null means none is open, and it is the only field
	 * the static methods share.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * 显示进度框
	 * @param ctx
	 * @param content
	 * @param onDialogListener
	 */
	public static void showProgressDialog(Context ctx, String content, OnDialogListener onDialogListener) {
		// While a dialog is already open, the whole call is ignored, so a second call's content
		// and listener never replace the first ones.
		if(progressDialog==null) {
			progressDialog = new ProgressDialog(ctx, content);
			if(onDialogListener != null) {
				progressDialog.setOnDialogListener(onDialogListener);
			}
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						// Dismissing through dismissProgressDialog rather than on the dialog
						// itself also clears the static field, so the next show call works again.
						dismissProgressDialog();
					} 
					// Returning false leaves the key unconsumed, so the dialog still gets its
					// normal Back handling after the field is cleared.
					return false;
				}
			});
			progressDialog.show();
		}
	}
	
	/**
	 * 隐藏进度框
	 */
	public static void dismissProgressDialog() {
		try {
			if(progressDialog != null) {
				progressDialog.cancel();
				// Clearing the reference lets the next showProgressDialog build a new dialog for
				// the caller's current Context.
				progressDialog = null;
			}
		} catch(Exception e) {
			// cancel failed (its window is gone): the next call still builds a new dialog
			progressDialog = null;
		}
	}
	
	/**
	 * 显示进度框
	 * @param ctx
	 * @param onDialogListener
	 */
	public static void showProgressDialog(Context ctx, OnDialogListener onDialogListener) {
		// A null content is passed on, so the progress dialog gets no message text from this
		// overload.
		showProgressDialog(ctx, null, onDialogListener);
	}
	
	/**
	 * 显示选项框
	 * @param ctx
	 * @param arr
	 * @param onDialogListener
	 */
	public static void showChoiceDialog(Context ctx, String[] arr, final OnDialogListener onDialogListener) {
		// Fewer than eight options give an HDialog action sheet with a cancel button; eight or
		// more, or a null array, use a platform AlertDialog list instead. For example, the three
		// phone options in showTel take the action-sheet path.
		if(arr != null && arr.length < 8) {
			HDialog dialog = new HDialog(ctx, null, null, ctx.getString(R.string.pub_cancle), null, arr, Style.ActionSheet, onDialogListener);
			dialog.show();
		} else {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
			dialogBuilder.setItems(arr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only the tapped index is reported; this list has no cancel button, so
					// onCancel is never called from here.
					onDialogListener.onSelect(which);
				}
			});
			AlertDialog dialog = dialogBuilder.create();
			// The window exists only after create(), so the animation style is set between
			// create() and show().
			dialog.getWindow().setWindowAnimations(R.style.AnimDialog);
			dialog.show();
		}
		
	}
	
	/**
	 * 显示单选弹出框
	 * @param ctx
	 * @param list
	 * @param fieldName
	 * @param onDialogListener
	 */
	public static void showChoiceDialog(Context ctx, List list, String fieldName, final OnDialogListener onDialogListener) {
		// The named field of each list element is read into a String array, which then goes
		// through the same size check as above.
		String[] arr = ReflectUtil.reflectFieldArray(list, fieldName);
		showChoiceDialog(ctx, arr, onDialogListener);
	}
	
	/**
	 * 显示过滤条件对话框
	 * @param ctx
	 * @param list
	 * @param fieldName
	 * @param listener
	 */
	public static void showFilterChoiceDialog(Context ctx, List<?> list, String fieldName, final OnDialogListener listener) {
		showFilterChoiceDialog(ctx, list, fieldName, true, listener);
	}
	/**
	 * 显示过滤条件对话框
	 * @param ctx
	 * @param list
	 * @param fieldName
	 * @param isFinishDismiss 选择后是否结束显示对话框
	 * @param listener
	 */
	public static void showFilterChoiceDialog(Context ctx, List<?> list, String fieldName, boolean isFinishDismiss, final OnDialogListener listener) {
		// isFinishDismiss is passed to FilterDialog unchanged; the filter strings come from the
		// named field of each element.
		FilterDialog dialog = new FilterDialog(ctx, ReflectUtil.reflectFieldList(list, fieldName), isFinishDismiss);
		// Only the two-argument onSelect is relayed, so the caller receives both the position and
		// the chosen text.
		dialog.setOnSelectListener(new OnDialogListener() {
			@Override
			public void onSelect(int position, String content) {
				super.onSelect(position, content);
				if(listener != null) {
					listener.onSelect(position, content);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * 显示单选弹出框 
	 * @param ctx
	 * @param list
	 * @param onDialogListener
	 */
	public static void showSpinnerWindow(final Context ctx, final List<String> list, View anchor, final Object view, OnDialogListener onDialogListener) {
		// A height of 0 lets the core overload use wrap-content height.
		showSpinnerWindow(ctx, list, anchor, view, 0, onDialogListener);
	}
	public static void showSpinnerWindow(final Context ctx, final List<?> list, String fieldName, View anchor, final Object view, OnDialogListener onDialogListener) {
		// Elements are mapped to strings through the named field, with the same default height of
		// 0.
		showSpinnerWindow(ctx, ReflectUtil.reflectFieldList(list, fieldName), anchor, view, 0, onDialogListener);
	}
	public static void showSpinnerWindow(final Context ctx, final List<String> list, View anchor, final Object view, int height, final OnDialogListener onDialogListener) {
		// Hiding the keyboard and setting TYPE_NULL stops a tap on an EditText target from opening
		// the keyboard; the input type stays changed after the popup closes.
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(view instanceof EditText) {
			imm.hideSoftInputFromWindow(((EditText) view).getWindowToken(), 0);
			((EditText) view).setInputType(InputType.TYPE_NULL);
		}
		SpinnerAdapter adapter = new SpinnerAdapter(ctx, list);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.view_spinner_dropdown, null);
		ListView listView = (ListView) layout.findViewById(R.id.listView);	
		listView.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(anchor);
		// The width is copied from the anchor when this runs, so the anchor must already be laid
		// out or the popup gets width 0.
		popupWindow.setWidth(anchor.getWidth());
		if(height == 0) {
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		} else {
			popupWindow.setHeight(height);
		}
	    // A background drawable plus outside-touchable and focusable lets a touch outside the
	    // popup or the Back key close it.
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());   
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setFocusable(true);
	    popupWindow.setContentView(layout);
	    // The popup drops below the anchor, moved up 10 pixels so it overlaps the anchor's bottom
	    // edge.
	    popupWindow.showAsDropDown(anchor, 0, -10);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
					long id) {
				// The chosen text is written into the target view first, then the index goes to
				// the listener, and only then is the popup closed.
				if(view instanceof TextView) {
					((TextView) view).setText(list.get(index));
				} else if(view instanceof EditText) {
					((EditText) view).setText(list.get(index));
				}
				if(onDialogListener != null) {
					onDialogListener.onSelect(index);
				}
				popupWindow.dismiss();
			}
		});
	}
	
	
	/**
	 * 显示多选弹出框 
	 * @param ctx
	 * @param list
	 * @param fieldName
	 * @param onDialogListener
	 */
	public static void showMultiSpinnerWindow(final Context ctx, final List<?> list, String fieldName, View anchor, final Object view, int height, OnDialogListener onDialogListener) {
		// Elements are mapped to strings through the named field before the multi-select window is
		// built.
		showMultiSpinnerWindow(ctx, ReflectUtil.reflectFieldList(list, fieldName), anchor, view, height, onDialogListener);
	}
	/**
	 * 显示多选弹出框 
	 * @param ctx
	 * @param list
	 * @param onDialogListener
	 */
	public static void showMultiSpinnerWindow(final Context ctx, final List<String> list, View anchor, final Object view, int height, final OnDialogListener onDialogListener) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(view instanceof EditText) {
			imm.hideSoftInputFromWindow(((EditText) view).getWindowToken(), 0);
			((EditText) view).setInputType(InputType.TYPE_NULL);
		}
		LinearLayout layout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.view_spinner_dropdown, null);
		LinearLayout handlayout = (LinearLayout) layout.findViewById(R.id.handlayout);	
		final CheckBox allSelect  =(CheckBox) layout.findViewById(R.id.allSelect);
		// The header row with the select-all box is hidden by default in the shared layout and is
		// shown only in multi-select mode.
		handlayout.setVisibility(View.VISIBLE);
		String allString = "";
		// Joins every option with commas, for example ["A","B","C"] gives "A,B,C", the same form
		// the row clicks build.
		for (String string : list) {
			if(StringUtil.isNotNullOrEmpty(allString) && !allString.substring(allString.length()-1,allString.length()-1).equals(",")){
				allString += ",";
			}
			allString += string;
		}
		// The select-all box starts checked only when the view's text exactly equals that full
		// join; the view is cast to TextView here, so it must be one.
		if(allString.equals(((TextView) view).getText().toString())){
			allSelect.setChecked(true);
		}
		// 创建适配器
		final SpinnerAdapter adapter = new SpinnerAdapter(ctx, list,true,(View)view);
		// Tapping the header flips select-all: checked writes the full join into the view,
		// unchecked empties it, and notifyDataSetChanged redraws the rows from the view's new
		// text.
		handlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allSelect.toggle();
				String s = "";
				if(allSelect.isChecked()){
					for (String string : list) {
						if(StringUtil.isNotNullOrEmpty(s) && !s.substring(s.length()-1,s.length()-1).equals(",")){
							s += ",";
						}
						s += string;
					}
				}
				((TextView) view).setText(s);
				adapter.notifyDataSetChanged();
			}
		});
		
		ListView listView = (ListView) layout.findViewById(R.id.listView);	
		listView.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(anchor);
		popupWindow.setWidth(anchor.getWidth());
		if(height == 0) {
			// With no height given, fewer than five options wrap their content, and five or more
			// get a fixed 400 pixels.
			if(list.size() < 5) {
				popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			} else {
				popupWindow.setHeight(400);
			}
		} else {
			popupWindow.setHeight(height);
		}
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());   
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setFocusable(true);
	    popupWindow.setContentView(layout);
	    popupWindow.showAsDropDown(anchor, 0, -10);
	    // The listener gets the view's final comma-joined text once, on any dismissal (outside
	    // touch or Back), instead of on each tap.
	    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(onDialogListener != null) {
					onDialogListener.onConfirmClick(((TextView) view).getText().toString());
				}
			}
		});
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
					long id) {
				LogUtil.i("来到点击的地方");
				// The row's tag holds the adapter's ViewHolder; its checkbox is toggled first, and
				// its new state decides whether the item is appended or removed.
				ViewHolder holder = ((ViewHolder)itemView.getTag());
				holder.checkBox.toggle();
				if(holder.checkBox.isChecked()) {
					if(view instanceof TextView) {
						String s = ((TextView) view).getText().toString();
						// Appends after a comma unless the text is empty, so "A" plus B gives
						// "A,B", and "" plus B gives "B".
						if(StringUtil.isNotNullOrEmpty(s) && !s.substring(s.length()-1,s.length()-1).equals(",")){
							s += ",";
						}
						s += list.get(index);
						((TextView) view).setText(s);
					} else if(view instanceof EditText) {
						String s = ((EditText) view).getText().toString();
						if(StringUtil.isNotNullOrEmpty(s) && !s.substring(s.length()-1,s.length()-1).equals(",")){
							s += ",";
						}
						s += list.get(index);
						((EditText) view).setText(s);
					}
				} else {
					if(view instanceof TextView) {
						String s = ((TextView) view).getText().toString();
						// Unchecking removes that whole comma-separated item, taken literally. For
						// example, removing B from "A,B,C" gives "A,C", removing A from "A,AB"
						// gives "AB", and removing A from "A" gives "".
						s = ("," + s + ",").replace("," + list.get(index) + ",", ",").replaceAll("^,|,$", "");
						((TextView) view).setText(s);
					} else if(view instanceof EditText) {
						String s = ((EditText) view).getText().toString();
						s = ("," + s + ",").replace("," + list.get(index) + ",", ",").replaceAll("^,|,$", "");
						((EditText) view).setText(s);
					}
					// Unchecking any single item also clears the select-all box.
					allSelect.setChecked(false);
				}
			}
		});
	 }
	
	/**
	 * 显示日期选择框 
	 * @param ctx
	 * @param view
	 * @param type 0日期 1时间  2日期加时间
	 */
	public static void showDateDialog(final Context ctx, View view, int type) {
		showDateDialog(ctx, view, type, null);
	}
	
	/**
	 * 显示日期选择框 
	 * @param ctx
	 * @param view
	 * @param type 0日期 1时间  2日期加时间
	 */
	public static void showDateDialog(final Context ctx, final View view, int type, final OnDialogListener dialogListener) {
		// Any failure in reading or parsing the view's text falls to the catch, which opens the
		// picker with zeros for every field.
		try {
			String s = null;
			if(view != null) {
				// Button is tested before TextView because Button is a subclass of TextView, and
				// the other branch would otherwise catch it.
				if(view instanceof Button) {
					s = ((Button) view).getText().toString();
				} else if(view instanceof TextView) {
					s = ((TextView) view).getText().toString();
				}  else if(view instanceof EditText) {
					s = ((EditText) view).getText().toString();
				}
			}
			// Only types 0, 1 and 2 open a dialog; any other type value shows nothing.
			if(type == 0) {
				if(StringUtil.isNotNullOrEmpty(s)) {
					// Date's getYear counts from 1900 and getMonth is zero-based, so both are
					// shifted to calendar values before they reach the picker.
					Date date = DateUtil.getDateByStr(s);
					showDateDialog(ctx, view, date.getYear()+1900, date.getMonth()+1, date.getDate(), -1, -1, dialogListener);
				} else {
					// An empty view gives zeros for the date fields; -1 is passed for the time
					// fields, which this type does not use.
					showDateDialog(ctx, view, 0, 0, 0, -1, -1, dialogListener);
				}
			} else if(type == 1) {
				if(StringUtil.isNotNullOrEmpty(s)) {
					Date date = DateUtil.getDateByStr(s);
					// Time-only mode passes -1 for all three date fields and takes only the hour
					// and minute from the parsed text.
					showDateDialog(ctx, view, -1, -1, -1, date.getHours(), date.getMinutes(), dialogListener);
				} else {
					showDateDialog(ctx, view, -1, -1, -1, 0, 0, dialogListener);
				}
			} else if(type == 2) {
				if(StringUtil.isNotNullOrEmpty(s)) {
					Date date = DateUtil.getDateByStr(s);
					LogUtil.i(date.getHours());
					LogUtil.i(date.getMinutes());
					showDateDialog(ctx, view, date.getYear()+1900, date.getMonth()+1, date.getDate(), date.getHours(), date.getMinutes(), dialogListener);
				} else {
					showDateDialog(ctx, view, 0, 0, 0, 0, 0, dialogListener);
				}
			}
		} catch(Exception e) {
			// The fallback always asks for the full date and time with zeros, whatever type was
			// requested.
			showDateDialog(ctx, view, 0, 0, 0, 0, 0, dialogListener);
		}
		
	}
	
	public static void showDateDialog(final Context ctx, final View view, int year, int month, int day, int hour, int minute) {
		showDateDialog(ctx, view, year, month, day, hour, minute, null);
	}
	
	public static void showDateDialog(final Context ctx, final View view, int year, int month, int day, int hour, int minute, final OnDialogListener dialogListener) {
		DateTimePickerDialog dialog = new DateTimePickerDialog(ctx, year, month, day, hour, minute);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {			
			// The picker's formatted string is written into the view, with Button tested before
			// TextView, and is then passed to onConfirmClick.
			public void onDateTimeSet(AlertDialog dialog, String date) {
				if(view != null) {
					if(view instanceof Button) {
						((Button) view).setText(date);
					} else if(view instanceof TextView) {
						((TextView) view).setText(date);
					}  else if(view instanceof EditText) {
						((EditText) view).setText(date);
					}
				}
				if(dialogListener != null) {
					dialogListener.onConfirmClick(date);
				}
			}
		});
		dialog.show();
	}
	
	public static void showTel(final Context ctx, final String tel) {
		showTel(ctx, tel, null);
	}
	
	/**
	 * 显示电话弹出框
	 * @param ctx
	 * @param tel
	 */
	public static void showTel(final Context ctx, final String tel, final OnDialogListener listener) {
		// Three options keep this under the limit of eight, so showChoiceDialog shows the HDialog
		// action sheet.
		final String[] items = {ctx.getString(R.string.tel_call),ctx.getString(R.string.tel_msg),ctx.getString(R.string.tel_copy)};
		showChoiceDialog(ctx, items, new OnDialogListener() {
			
			@Override
			public void onSelect(int position) {
				super.onSelect(position);
				// The position follows the order of items; the caller's listener is told about the
				// choice before the call, message or copy is carried out.
				switch(position) {
				case 0:
					if(listener != null) {
						listener.onSelect(0);
					}
					// ACTION_CALL dials the number at once rather than opening the dialer, which
					// on Android needs the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://"+tel));
					ctx.startActivity(callIntent);
					break;
				case 1:
					if(listener != null) {
						listener.onSelect(1);
					}
					// The smsto scheme opens a messaging app with the number filled in as the
					// recipient.
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
					ctx.startActivity(smsIntent);
					break;
				case 2:
					if(listener != null) {
						listener.onSelect(2);
					}
					// The older android.text ClipboardManager takes plain text through setText,
					// and a toast confirms the copy.
					ClipboardManager clipboard = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE); 
					clipboard.setText(tel);    
					UIUtil.showToast(ctx, ctx.getString(R.string.tel_copytips)); 
					break;
				case 3:
					if(listener != null) {
						listener.onSelect(3);
					}
					break;
				}
			}
		});
	}
	/**
	 * 显示拍照或从相册里选择的选项框
	 * @param ctx
	 * @param listener
	 */
	public static void showPhotoDialog(final Context ctx, final OnDialogListener listener) {
		// Two options always take the action-sheet path; index 0 is taking a photo and index 1 is
		// picking one, passed straight to the caller's listener.
		final String[] items = {ctx.getString(R.string.photo_take),ctx.getString(R.string.photo_select)};
		showChoiceDialog(ctx, items, listener);
	}
	
}
