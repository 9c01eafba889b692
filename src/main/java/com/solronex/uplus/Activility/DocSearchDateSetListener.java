/*
 * Writes a picked date into one of the search screen's two date fields, clamped against the other
 * field.
 */
package com.solronex.uplus.Activility;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class DocSearchDateSetListener implements DatePickerDialog.OnDateSetListener{

    final Bussiness_Doc_Search search;
    final Calendar calendar;
    final TextView textView;

    DocSearchDateSetListener(Bussiness_Doc_Search search, Calendar calendar, TextView textView) {
        this.search = search;
        this.calendar = calendar;
        this.textView = textView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // Only year, month and day change, so the shared calendar keeps its time of day.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Date temp = calendar.getTime();

        // keep the start date not after the end date and the end date not before the start date
        try {
            // A reference comparison decides which field was picked. For the start field, a date
            // after the end is replaced by the end date, so picking day 10 when the end is day 5
            // writes day 5.
            if(textView == search.startTimeText) {
                Date endtime = search.dateFormat.parse(search.endTimeText.getText().toString());
                temp = temp.after(endtime) ? endtime : temp;
            } else {
                Date starttime = search.dateFormat.parse(search.startTimeText.getText().toString());
                temp = temp.after(starttime) ? temp : starttime;
            }
            textView.setText(search.dateFormat.format(temp));
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
}
