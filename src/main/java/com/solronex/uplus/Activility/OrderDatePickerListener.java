/*
 * Writes a picked date into the start or end text of Orders_Search, formatted by
 * Util.ApiHelper.dateFormat, and builds it on the shared Calendar.
 */
package com.solronex.uplus.Activility;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class OrderDatePickerListener implements DatePickerDialog.OnDateSetListener {
    final Orders_Search search;
    final Calendar calendar;
    final TextView view;

    OrderDatePickerListener(Orders_Search orders_Search, Calendar calendar, TextView textView) {
        search = orders_Search;
        this.calendar = calendar;
        view = textView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields are set, so the Calendar keeps its time of day.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date date = calendar.getTime();
        // Only the start date is clamped. If it is not before the parsed end date, the end date is
        // shown instead, so a pick on or after the end shows the end. An unparsable end text
        // leaves the pick as it is.
        if (this.view == search.startTimeText) {
            Date endDate;
            try {
                endDate = Util.ApiHelper.dateFormat.parse(search.endTimeText.getText().toString());
                if (!date.before(endDate)) {
                    date = endDate;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.view.setText(Util.ApiHelper.dateFormat.format(date));
    }
}
