/*
 * Builds an alert dialog whose view stacks an optional date picker over an optional 24-hour time
 * picker; the constructor's -1 values decide which pickers exist. The positive button formats
 * whichever pickers exist into one string and hands it to the listener. The listener is read at
 * click time, so it may be set after construction.
 */
package com.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期/时间选择框。年(或时)为-1时不显示日期(或时间)部分，年为0时取今天。
 * 确定时回调"yyyy-MM-dd"、"HH:mm"或"yyyy-MM-dd HH:mm"
 */
public class DateTimePickerDialog extends AlertDialog {
	/**
	 * Stays null when year is -1; getText uses that null to skip the date part.
	 */
	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnDateTimeSetListener listener;

	public interface OnDateTimeSetListener {
		void onDateTimeSet(AlertDialog dialog, String date);
	}

	public DateTimePickerDialog(Context ctx, int year, int month, int day, int hour, int minute) {
		super(ctx);
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		Calendar now = Calendar.getInstance();
		if (year != -1) {
			datePicker = new DatePicker(ctx);
			if (year == 0) {
				// Year 0 means today, and the month and day arguments are ignored.
				datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);
			} else {
				// Callers pass a 1-based month but DatePicker expects a 0-based one, so a month of
				// 3 is stored as 2.
				datePicker.init(year, month - 1, day, null);
			}
			layout.addView(datePicker);
		}
		if (hour != -1) {
			timePicker = new TimePicker(ctx);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
			layout.addView(timePicker);
		}
		setView(layout);
		setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onDateTimeSet(DateTimePickerDialog.this, getText());
				}
			}
		});
		// With a null listener the button only closes the dialog and sends no callback.
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}

	private String getText() {
		StringBuilder sb = new StringBuilder();
		if (datePicker != null) {
			// getMonth is 0-based, so adding 1 restores the calendar month; a month index of 0
			// prints as 01, and every field is zero-padded to its width.
			sb.append(String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
		}
		if (timePicker != null) {
			// The space is added only after a date, so a time-only dialog yields just HH:mm, and a
			// dialog with no pickers yields an empty string.
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
		}
		return sb.toString();
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}
}
