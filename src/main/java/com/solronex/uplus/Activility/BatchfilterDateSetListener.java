/*
 * Applies a date chosen in a DatePickerDialog to a date field of GoodsBatchfilter, checked against
 * the date in another field. The chosen year, month and day go into the shared Calendar and are
 * compared with the date parsed from dateView. If the target is the start field (id starttime) and
 * the chosen date is later, or the target is any other field and the chosen date is earlier,
 * dateView's date is used instead. The result is formatted with dateFormat into the target view.
 */
package com.solronex.uplus.Activility;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import static Util.ApiHelper.dateFormat;

/**
 * 日期时间选择器——GoodsBatchfilter
 */
class BatchfilterDateSetListener implements DatePickerDialog.OnDateSetListener {
    final GoodsBatchfilter batchfilter;
    final Calendar calendar;
    final TextView dateView;
    final View view;

    BatchfilterDateSetListener(GoodsBatchfilter batchfilter, Calendar calendar,
                               TextView dateView, View view) {
        this.batchfilter = batchfilter;
        this.calendar = calendar;
        this.dateView = dateView;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Calendar.set keeps the calendar's existing time-of-day fields, and month arrives 0-based
        // as DatePicker delivers it.
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        try {
            Date dateValue = dateFormat.parse(dateView.getText().toString());
            // A start date can never end up after dateView's date, and any other field can never
            // end up before it.
            if ((view.getId() == R.id.starttime && date.after(dateValue)) ||
                    (view.getId() != R.id.starttime &&  date.before(dateValue)))
                date = dateValue;
        } catch (ParseException e) {
            // If dateView's text does not parse, the stack trace is printed and the chosen date is
            // written without the check.
            e.printStackTrace();
        }
        ((TextView) view).setText(dateFormat.format(date));
    }
}
