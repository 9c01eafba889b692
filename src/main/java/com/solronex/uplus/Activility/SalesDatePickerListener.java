/*
 * Writes a picked date into the start or end text of SalesDetailSearch, using that screen's own
 * dateFormat, and keeps the start from falling after the end.
 */
package com.solronex.uplus.Activility;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class SalesDatePickerListener implements DatePickerDialog.OnDateSetListener {
    final SalesDetailSearch search;
    final Calendar calendar;
    final TextView view;

    SalesDatePickerListener(SalesDetailSearch salesDetailSearch, Calendar calendar, TextView textView) {
        search = salesDetailSearch;
        this.calendar = calendar;
        view = textView;
    }

    @Override
    public void onDateSet(DatePicker view, int year,
                          int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date date = calendar.getTime();
        // For the start field, a pick after the end copies the end text; otherwise the pick is
        // shown. If the end text cannot be parsed, the start text is left unchanged, because the
        // exception comes before any setText.
        if (this.view == search.startTime) {
            try {
                Date endDate = search.dateFormat.parse(search.endTime
                        .getText()
                        .toString());
                if (date.after(endDate)) {
                    search.startTime.setText(search.endTime
                            .getText()
                            .toString());
                } else {
                    this.view.setText(search.dateFormat.format(date));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // For the end field, the pick is written first and then replaced by the start text
                // if it is earlier. Picking the 3rd with a start of the 5th shows the 5th. An
                // unparsable start text leaves the pick shown.
                this.view.setText(search.dateFormat.format(date));
                Date startDate = search.dateFormat.parse(search.startTime
                        .getText()
                        .toString());
                if (date.before(startDate)) {
                    this.view.setText(search.startTime.getText()
                            .toString());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
