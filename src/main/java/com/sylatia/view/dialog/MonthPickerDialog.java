/*
 * Shows the spinner date picker with its calendar view turned off and its day column hidden. The
 * title follows the chosen year and month on every spinner change.
 */
package com.sylatia.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * A DatePickerDialog for a year and month: the spinners are shown without the day. The day given
 * is passed back to onDateSet unchanged.
 */
public class MonthPickerDialog extends DatePickerDialog {

	public MonthPickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		// The Holo theme gives the spinner picker, whose day field can be hidden.
		super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, monthOfYear, dayOfMonth);
		// The day field is looked up by its platform id name; where that lookup finds no view, the
		// day spinner stays visible.
		DatePicker picker = getDatePicker();
		picker.setCalendarViewShown(false);
		View day = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}
		// monthOfYear counts from zero, so one is added: a monthOfYear of 5 shows 6 in the title.
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		super.onDateChanged(view, year, monthOfYear, dayOfMonth);
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}
}
