/*
 * Handles a date picked for either the document-date view or the arrival-date view of the order
 * editor. It writes the date as text with the shared ApiHelper.dateFormat and keeps the arrival
 * date no earlier than the document date.
 */
package app.audit;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final OrderAddFragment editor;
    final Calendar calendar;
    final TextView targetView;

    DateSetListener(OrderAddFragment fragment, Calendar calendar, TextView textView) {
        this.editor = fragment;
        this.calendar = calendar;
        this.targetView = textView;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        try {
            calendar.set(Calendar.YEAR, year);
            // DatePickerDialog delivers a zero-based month, which is what Calendar.MONTH expects,
            // so no adjustment is needed.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat dateFormat = Util.ApiHelper.dateFormat;
            Date date = calendar.getTime();
            if (targetView == editor.docDate) {
                editor.orderDate = date;
                editor.docDate.setText(dateFormat.format(date));
                // An arrival date earlier than the new document date is moved up to it, with a
                // toast; an empty arrival text is left alone.
                if (!TextUtils.isEmpty(editor.arrivalText.getText().toString()) && date.after(dateFormat.parse(editor.arrivalText.getText().toString()))) {
                    Util.ToastUtil.show(editor.getActivity(), editor.inStoreText.getText().toString() + "小于单据日期,已设置为单据日期");
                    editor.arrivalText.setText(dateFormat.format(date));
                }
                // Each change of the document date asks for a new document number.
                editor.requestDocNo();
            } else if (targetView == editor.arrivalText) {
                // The document date is parsed back from its text, so a text the format cannot
                // parse ends in the catch block and leaves the arrival text unchanged.
                if (date.before(dateFormat.parse(editor.docDate.getText().toString()))) {
                    Util.ToastUtil.show(editor.getActivity(), editor.inStoreText.getText().toString() + "不能小于单据日期");
                    targetView.setText(editor.docDate.getText().toString());
                } else targetView.setText(dateFormat.format(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
