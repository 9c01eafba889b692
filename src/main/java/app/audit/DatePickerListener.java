/*
 * Reacts to a date picked in a dialog by filling one of the fragment's two date fields and working
 * out the other from the "保质期" day count in goodsData. With isProduction set, the picked date goes
 * to factoryText and "出厂日期", and the expiry is computed forward. Otherwise the picked date goes to
 * outdateText and "保质期截止日期", and the production date is computed backward. The shared Calendar is
 * changed in place and ends up holding the last date written.
 */
package app.audit;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    /**
     * After a derived date is computed, this holds that date and no longer the picked one.
     */
    final Calendar calendar;
    final boolean isProduction;
    final GoodsDetailFragment owner;

    DatePickerListener(GoodsDetailFragment owner, Calendar calendar, boolean isProduction) {
        this.owner = owner;
        this.calendar = calendar;
        this.isProduction = isProduction;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // MONTH is zero-based, as the picker supplies it.
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, monthOfYear);
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (this.isProduction) {
            this.owner.factoryText.setText(Util.ApiHelper.dateFormat.format(this.calendar.getTime()));
            this.owner.goodsData.put("出厂日期", this.owner.factoryText.getText().toString());
            // The derived date is written only for a positive "保质期" value; otherwise "保质期截止日期" and
            // outdateText keep their earlier contents.
            if (Util.AppUtil.toInt(this.owner.goodsData.get("保质期")) > 0) {
                // With a 30-day shelf life, the expiry is the picked day
                // plus 30 days.
                this.calendar.add(Calendar.DAY_OF_YEAR, Util.AppUtil.toInt(this.owner.goodsData.get("保质期")));
                this.owner.outdateText.setText(Util.ApiHelper.dateFormat.format(this.calendar.getTime()));
                this.owner.goodsData.put("保质期截止日期", this.owner.outdateText.getText().toString());
                return;
            }
            return;
        }
        this.owner.outdateText.setText(Util.ApiHelper.dateFormat.format(this.calendar.getTime()));
        this.owner.goodsData.put("保质期截止日期", this.owner.outdateText.getText().toString());
        if (Util.AppUtil.toInt(this.owner.goodsData.get("保质期")) > 0) {
            // Subtracting the same days mirrors the forward case: in a non-leap year, an expiry of
            // 10 March with 30 days gives 8 February.
            this.calendar.add(Calendar.DAY_OF_YEAR, -Util.AppUtil.toInt(this.owner.goodsData.get("保质期")));
            this.owner.factoryText.setText(Util.ApiHelper.dateFormat.format(this.calendar.getTime()));
            this.owner.goodsData.put("出厂日期", this.owner.factoryText.getText().toString());
        }
    }
}
