/*
 * Merges the defaults map into the editor's permission map and then applies it. It picks the
 * default auditor, records whether an auditor is required, lets the auditor be chosen by click,
 * and reloads the member card for edited or copied bills.
 */
package app.audit;

import com.solronex.uplus.Activility.BaseApplication;

import java.math.BigDecimal;
import java.util.HashMap;

class OrderDefaultsCallback implements Util.MapCallback {
    final OrderAddFragment editor;

    OrderDefaultsCallback(OrderAddFragment fragment) {
        this.editor = fragment;
    }

    @Override
    public void onResult(HashMap defaults) {
        // A null map leaves the editor untouched.
        if (defaults != null) {
            editor.permiss.putAll(defaults);
            Boolean fill = (Boolean) defaults.get("录入单据时系统默认审核人是制单人");
            if (fill != null && fill) {
                // The maker becomes auditor only on a new bill that has no auditor yet, and
                // outside the BS flag only when the merged permissions grant 审核.
                if (!(editor.isEdit) && editor.auditId <= 0) {
                    if (BaseApplication.isBsFlag() || (Boolean) editor.permiss.get("审核")) {
                        editor.auditId = BaseApplication.getLoginId();
                        editor.auditName.setText(BaseApplication.getUserName());
                    }
                }
            } else if (BaseApplication.isBsFlag()) {
                // -1 stands for the multi-level audit case, which is shown as 多级审核.
                editor.auditId = -1;
                editor.auditName.setText("多级审核");
            }
            editor.mustAuditId = (defaults.get("必须审核后才能过账") != null && (Boolean) defaults.get("必须审核后才能过账"));
            if (editor.mustAuditId && editor.auditId <= 0) {
                editor.auditName.setText("请选择");
            }
            Boolean change = (Boolean) defaults.get("操作员可以选择审核人");
            if (change != null && change) {
                editor.auditName.setOnClickListener(editor);
            }
            if (editor.args != null) {
                BigDecimal memberCardId = Util.AppUtil.toBigDecimal(editor.args.getString("会员卡ID"));
                if (memberCardId.intValue() > 0) {
                    // The card is reloaded for any edited bill. For a new bill it is reloaded only
                    // when the bill is of order type 1 or 4, orders were passed in, and the
                    // copy-card-info setting is on.
                    boolean copyBill = editor.orderType == 4 || editor.orderType == 1;
                    boolean copyMemberInfo = editor.args.getParcelable("orders") != null && defaults.get("单据复制时同时复制会员卡信息") != null && (Boolean) defaults.get("单据复制时同时复制会员卡信息");
                    if (editor.isEdit) {
                        editor.queryMemberCard(editor.args.getString("会员卡"), false);
                    } else if (copyBill && copyMemberInfo) {
                        editor.queryMemberCard(editor.args.getString("会员卡"), false);
                    }
                }
            }
        }
    }
}
