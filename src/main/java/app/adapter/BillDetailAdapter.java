/*
 * Binds one bill-detail record, a HashMap whose keys are entries of the inherited headers array,
 * into the text views of a RowViewHolder, choosing the layout from the inherited viewMode. Money
 * values are shown only when showAmount is set, and in some modes also showCost; otherwise they
 * become "***". Modes 61, 14, 7, 0, 1, 3, 4, 5, 6 and any unlisted mode fill productName (61 and
 * 14 also fill unit), then fall through to a shared tail that fills the remaining views from
 * columns 5, 7, 8, 9, 12 and 13. Modes 100–105, 118, 119, 128 and 129 fill their own views and
 * return before that tail.
 */
package app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import Util.ApiHelper;
import Util.AppUtil;

import com.solronex.uplus.Activility.BaseApplication;

import java.util.HashMap;

public class BillDetailAdapter extends BaseRecordAdapter {
    public BillDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(int i, RowViewHolder rowViewHolder) {
        if (viewMode == 61 || viewMode == 14) {
            // Modes 61 and 14 put column 23 in productName and move the column-3 name, with its
            // gift marker, into the unit line.
            rowViewHolder.productName.setText((CharSequence) ((HashMap) rows.get(i)).get(headers[23]));
            // Gift items get their suffix colored red
            SpannableString spannableString = new SpannableString(ApiHelper.joinValues(new String[]{(String) ((HashMap) rows.get(i)).get(headers[3]), ((String) ((HashMap) rows.get(i)).get(headers[14])).replace("是", "(赠品)")}));
            // The span starts at the length of the column-3 value and runs to the end, so with
            // that value leading the joined text, a 3-character name colors characters from index
            // 3 onward.
            spannableString.setSpan(new ForegroundColorSpan(-65536), ((String) ((HashMap) rows.get(i)).get(headers[3])).length(), spannableString.length(), 33);
            rowViewHolder.unit.setText(ApiHelper.joinValues(new String[]{"名称:", spannableString.toString()}));
            // unit is made visible here; no other branch of this method changes unit's visibility.
            rowViewHolder.unit.setVisibility(View.VISIBLE);
        } else if (viewMode == 7) {
            rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{"商品名称:", (String) ((HashMap) rows.get(i)).get(headers[3])}));
        } else if (viewMode == 100 || viewMode == 101) {
            // containsValue scans every value in the row rather than one column, so a row matches
            // when any column holds exactly this string.
            if (((HashMap) rows.get(i)).containsValue("账户明细")) {
                rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{"账户名称:", (String) ((HashMap) rows.get(i)).get(headers[3])}));
                if (showAmount) {
                    rowViewHolder.orderType.setText(ApiHelper.joinValues(new String[]{"金额:", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[13]))}));
                } else {
                    rowViewHolder.orderType.setText("金额:***");
                }
                rowViewHolder.price.setVisibility(View.GONE);
                rowViewHolder.totalMoney.setVisibility(View.GONE);
                rowViewHolder.spec.setVisibility(View.GONE);
                rowViewHolder.type.setVisibility(View.GONE);
                rowViewHolder.number.setVisibility(View.GONE);
                // Returning skips the shared tail, which would otherwise overwrite orderType and
                // the views hidden above.
                return;
            } else if (((HashMap) rows.get(i)).containsValue("核销明细")) {
                // Write-off rows reuse productName, orderType and totalMoney for the document
                // number, type and date (columns 17, 18 and 19).
                rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{"单据编号:", (String) ((HashMap) rows.get(i)).get(headers[17])}));
                rowViewHolder.orderType.setText(ApiHelper.joinValues(new String[]{"单据类型:", (String) ((HashMap) rows.get(i)).get(headers[18])}));
                rowViewHolder.totalMoney.setText(ApiHelper.joinValues(new String[]{"单据日期:", (String) ((HashMap) rows.get(i)).get(headers[19])}));
                rowViewHolder.totalMoney.setVisibility(View.VISIBLE);
                if (viewMode == 100) {
                    // Mode 100 needs both showAmount and showCost to show the value. Mode 101
                    // needs only showAmount.
                    rowViewHolder.number.setText(ApiHelper.joinValues(new String[]{headers[21], ":", showAmount ? showCost ? (String) ((HashMap) rows.get(i)).get(headers[21]) : "***" : "***"}));
                    rowViewHolder.type.setText(ApiHelper.joinValues(new String[]{headers[20], ":", showAmount ? showCost ? (String) ((HashMap) rows.get(i)).get(headers[20]) : "***" : "***"}));
                } else {
                    rowViewHolder.number.setText(ApiHelper.joinValues(new String[]{headers[21], ":", showAmount ? (String) ((HashMap) rows.get(i)).get(headers[21]) : "***"}));
                    rowViewHolder.type.setText(ApiHelper.joinValues(new String[]{headers[20], ":", showAmount ? (String) ((HashMap) rows.get(i)).get(headers[20]) : "***"}));
                }
                if (showAmount) {
                    if (viewMode == 100) {
                        if (showCost) {
                            rowViewHolder.spec.setText(ApiHelper.joinValues(new String[]{"金额:", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[13]))}));
                        } else {
                            rowViewHolder.spec.setText("金额:***");
                        }
                    } else {
                        rowViewHolder.spec.setText(ApiHelper.joinValues(new String[]{"金额:", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[13]))}));
                    }
                } else {
                    rowViewHolder.spec.setText("金额:***");
                }
                // The price line shows column 26 when BaseApplication.isBsFlag() is true;
                // otherwise mode 100 hides it and mode 101 shows column 22.
                if (BaseApplication.isBsFlag()) {
                    rowViewHolder.price.setText(ApiHelper.joinValues(new String[]{headers[26], ":", (String) ((HashMap) rows.get(i)).get(headers[26])}));
                    rowViewHolder.price.setVisibility(View.VISIBLE);
                } else if (viewMode == 100) {
                    rowViewHolder.price.setVisibility(View.GONE);
                } else {
                    // getRow(i) is the inherited accessor and returns the same kind of map as the
                    // rows.get(i) casts used elsewhere.
                    rowViewHolder.price.setText(ApiHelper.joinValues(new String[]{headers[22], ":", (String) getRow(i).get(headers[22])}));
                    rowViewHolder.price.setVisibility(View.VISIBLE);
                }
                rowViewHolder.spec.setVisibility(View.VISIBLE);
                rowViewHolder.number.setVisibility(View.VISIBLE);
                rowViewHolder.type.setVisibility(View.VISIBLE);
                return;
            } else {
                // Rows that are neither account nor write-off rows return without touching any
                // view, so the holder keeps whatever text it already had.
                return;
            }
        } else if (viewMode == 128 || viewMode == 129) {
            if (((HashMap) rows.get(i)).containsValue("账户明细")) {
                rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{"账户名称:", (String) ((HashMap) rows.get(i)).get(headers[3])}));
                if (showAmount) {
                    rowViewHolder.orderType.setText(ApiHelper.joinValues(new String[]{"金额:", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[13]))}));
                } else {
                    rowViewHolder.orderType.setText("金额:***");
                }
                // Unlike the matching branch for modes 100 and 101, this one sets productName
                // visible explicitly.
                rowViewHolder.productName.setVisibility(View.VISIBLE);
                rowViewHolder.price.setVisibility(View.GONE);
                rowViewHolder.totalMoney.setVisibility(View.GONE);
                rowViewHolder.spec.setVisibility(View.GONE);
                rowViewHolder.type.setVisibility(View.GONE);
                rowViewHolder.number.setVisibility(View.GONE);
                return;
            } else if (((HashMap) rows.get(i)).containsValue("核销明细")) {
                rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{"单据编号:", (String) ((HashMap) rows.get(i)).get(headers[17])}));
                rowViewHolder.orderType.setText(ApiHelper.joinValues(new String[]{"单据类型:", (String) ((HashMap) rows.get(i)).get(headers[18])}));
                rowViewHolder.totalMoney.setText(ApiHelper.joinValues(new String[]{"单据日期:", (String) ((HashMap) rows.get(i)).get(headers[19])}));
                rowViewHolder.totalMoney.setVisibility(View.VISIBLE);
                // Modes 128 and 129 gate the amount on showAmount alone; showCost is not
                // consulted.
                if (showAmount) {
                    rowViewHolder.spec.setText(ApiHelper.joinValues(new String[]{"金额:", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[13]))}));
                } else {
                    rowViewHolder.spec.setText("金额:***");
                }
                rowViewHolder.number.setText(ApiHelper.joinValues(new String[]{headers[21], ":", showAmount ? (String) ((HashMap) rows.get(i)).get(headers[21]) : "***"}));
                rowViewHolder.type.setText(ApiHelper.joinValues(new String[]{headers[20], ":", showAmount ? (String) ((HashMap) rows.get(i)).get(headers[20]) : "***"}));
                // price is hidden whatever isBsFlag returns.
                rowViewHolder.price.setVisibility(View.GONE);
                rowViewHolder.spec.setVisibility(View.VISIBLE);
                rowViewHolder.number.setVisibility(View.VISIBLE);
                rowViewHolder.type.setVisibility(View.VISIBLE);
                return;
            } else {
                return;
            }
        } else if (viewMode == 102 || viewMode == 103) {
            rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{"费用名称:", (String) ((HashMap) rows.get(i)).get(headers[3])}));
            if (showAmount) {
                rowViewHolder.orderType.setText(ApiHelper.joinValues(new String[]{"费用金额:", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[13]))}));
            } else {
                rowViewHolder.orderType.setText("费用金额:***");
            }
            // Expense rows use only productName and orderType; every other detail view is hidden.
            rowViewHolder.price.setVisibility(View.GONE);
            rowViewHolder.totalMoney.setVisibility(View.GONE);
            rowViewHolder.spec.setVisibility(View.GONE);
            rowViewHolder.type.setVisibility(View.GONE);
            rowViewHolder.number.setVisibility(View.GONE);
            return;
        } else if (viewMode == 104 || viewMode == 105 || viewMode == 119 || viewMode == 118) {
            // Modes 104, 105, 118 and 119 show every row as an account line, with no containsValue
            // check on the row's contents.
            rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{"账户名称:", (String) ((HashMap) rows.get(i)).get(headers[3])}));
            if (showAmount) {
                rowViewHolder.orderType.setText(ApiHelper.joinValues(new String[]{"金额:", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[13]))}));
            } else {
                rowViewHolder.orderType.setText("金额:***");
            }
            rowViewHolder.spec.setVisibility(View.GONE);
            rowViewHolder.totalMoney.setVisibility(View.GONE);
            rowViewHolder.price.setVisibility(View.GONE);
            rowViewHolder.type.setVisibility(View.GONE);
            rowViewHolder.number.setVisibility(View.GONE);
            return;
        } else if (viewMode == 0 || viewMode == 5 || viewMode == 6 || viewMode == 3 || viewMode == 1 || viewMode == 4) {
            // Gift items get their suffix colored red
            SpannableString spannableString2 = new SpannableString(ApiHelper.joinValues(new String[]{(String) ((HashMap) rows.get(i)).get(headers[3]), ((String) ((HashMap) rows.get(i)).get(headers[14])).replace("是", "(赠品)")}));
            spannableString2.setSpan(new ForegroundColorSpan(-65536), ((String) ((HashMap) rows.get(i)).get(headers[3])).length(), spannableString2.length(), 33);
            rowViewHolder.productName.setText(spannableString2);
        } else {
            // Unlisted modes show the raw column-3 value with no label and no gift marker.
            rowViewHolder.productName.setText((CharSequence) ((HashMap) rows.get(i)).get(headers[3]));
        }
        // The shared tail is reached only by the 61/14, 7, 0–6 and unlisted-mode branches; it
        // overwrites orderType, totalMoney, spec and type even where a branch above set them.
        rowViewHolder.orderType.setText(ApiHelper.joinValues(new String[]{headers[5], ":", (String) ((HashMap) rows.get(i)).get(headers[5])}));
        rowViewHolder.totalMoney.setText(ApiHelper.joinValues(new String[]{headers[7], ":", (String) ((HashMap) rows.get(i)).get(headers[7])}));
        rowViewHolder.spec.setText(ApiHelper.joinValues(new String[]{headers[8], ":", (String) ((HashMap) rows.get(i)).get(headers[8])}));
        // Quantity uses quantityDecimals and unit price uses priceDecimals.
        rowViewHolder.type.setText(ApiHelper.joinValues(new String[]{headers[9], ":", AppUtil.formatDecimal(((HashMap) rows.get(i)).get(headers[9]), ApiHelper.quantityDecimals)}));
        // When amounts are allowed, column 12 (unit price) and column 13 (amount) are filled and
        // the method returns; otherwise both become masked labels.
        if (showAmount) {
            rowViewHolder.number.setText(ApiHelper.joinValues(new String[]{"单价:", AppUtil.formatDecimal(((HashMap) rows.get(i)).get(headers[12]), ApiHelper.priceDecimals)}));
            rowViewHolder.price.setText(ApiHelper.joinValues(new String[]{"金额:", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[13]))}));
            return;
        }
        rowViewHolder.number.setText("单价:***");
        rowViewHolder.price.setText("金额:***");
    }
}
