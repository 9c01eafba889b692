/*
 * Normalizes the number typed into Defult_Order_Set's editText when the field loses focus. If
 * AppUtil.checkNumberLimit returns true for the text, the field is emptied. Otherwise a value with
 * more than 14 significant digits is cut to its first 15 characters, while a shorter value is
 * passed through AppUtil.formatDecimal with 8 places.
 */
package com.solronex.uplus.Activility;

import android.view.View;

import Util.AppUtil;

/**
 * 自定义实现输入焦点改变
 * （失去焦点后格式化）
 * ——Defult_Order_Set
 */
class DefaultOrderSetFocusListener implements View.OnFocusChangeListener {
    final Defult_Order_Set activity;

    DefaultOrderSetFocusListener(Defult_Order_Set activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (AppUtil.checkNumberLimit(activity.editText.getText().toString(), activity)) {
                activity.editText.setText("");
            } else {
                if (AppUtil.toBigDecimal(activity.editText.getText().toString()).precision() > 14) {
                    // Example: "1234567.123456789012" has 19 significant digits, so it is cut to
                    // "1234567.1234567" (15 characters); its scale of 7 is at most 8, so it is
                    // kept as is.
                    String input = activity.editText.getText().toString().substring(0, 15);
                    // Example: "0.1234567890123456" is first cut to "0.1234567890123", whose scale
                    // is 13. The '.' sits at index 1, so the substring ends at 10 and gives
                    // "0.12345678", exactly 8 decimals.
                    if (AppUtil.toBigDecimal(input).scale() > 8)
                        input = input.substring(0, input.indexOf('.') + 9);
                    activity.editText.setText(input);
                } else {
                    activity.editText.setText(AppUtil.formatDecimal(activity.editText.getText().toString(),
                            8));
                }
            }
        }
    }
}
