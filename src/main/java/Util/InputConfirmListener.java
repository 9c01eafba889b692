package Util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Confirm handler for the phone-number dialog that stores the number and starts the account query.
 */
class InputConfirmListener implements DialogInterface.OnClickListener {
    final AccountHelper owner;
    final EditText inputField;

    InputConfirmListener(AccountHelper owner, EditText editText) {
        this.owner = owner;
        this.inputField = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whitespace-only input is rejected as empty.
        if(TextUtils.isEmpty(inputField.getText().toString().trim())){
            ToastUtil.show(owner.context, "输入不能为空");
            return;
        }
        // Stored as typed, without the trim applied to the number read from preferences.
        owner.telNumber = inputField.getText().toString();
        // 检查设备ID是否有效
        if (owner.deviceId != null && !owner.deviceId.equals("")) {
            owner.sendTelNumber();

        } else {
            ToastUtil.show(owner.context, "手机获取设备识别码获取失败");
        }
    }
}
