/*
 * Applies a member-card lookup to the order editor: the first row's s_Syb status code decides
 * whether the card is loaded or rejected with a toast giving the reason. A loaded card shows its
 * name, reveals the points and stored-value layouts its type flags call for, refills amounts
 * passed in the editor's arguments and may fill the handler. finishOnSuccess decides whether the
 * activity's reprice check runs after loading and whether a missing card is reported.
 */
package app.audit;

import android.app.Activity;
import android.view.View;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.Activility.BaseOrderAdd;
import com.solronex.uplus.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

class MemberCardCallback extends Util.ResultCallback {
    final OrderAddFragment editor;
    /**
     * When true, a successful load ends with the activity's reprice check, and an empty result is
     * reported as a card that was not found.
     */
    final boolean finishOnSuccess;

    MemberCardCallback(OrderAddFragment fragment, boolean finish) {
        this.editor = fragment;
        this.finishOnSuccess = finish;
    }

    @Override
    public void onError(String errMsg, Exception e) {
        Util.ToastUtil.show(editor.getActivity(), errMsg);
    }

    @Override
    public void onData(ArrayList data, String[] fieldNames, boolean isEmpty) {
        // The fragment may already be detached when the result arrives; in that case nothing is
        // done.
        if (editor.getActivity() != null) {
            // isEmpty true means no row came back; otherwise only the first row is used.
            if (!isEmpty) {
                HashMap m = (HashMap) data.get(0);
                try {
                    // An expiry date (有效日期) before the current date forces status 4, so an expired
                    // card takes the expired branch whatever status the server sent; a date that
                    // fails to parse keeps the server's status.
                    if (Util.ApiHelper.dateFormat.parse((String) m.get("有效日期")).before(BaseApplication.getCurrentDate())) {
                        m.put("s_Syb", "4");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Status codes not listed below, such as 6, fall through the switch and change
                // nothing.
                switch (Util.AppUtil.toInt(m.get("s_Syb"))) {
                    case 1:
                        editor.memberCard = m;
                        editor.membershipText.setText((CharSequence) editor.memberCard.get("会员卡名称"));
                        if (Util.AppUtil.toBoolean(editor.memberCard.get("积分类型"))) {
                            editor.rootView.findViewById(R.id.pointlayout).setVisibility(View.VISIBLE);
                            editor.rootView.findViewById(R.id.pointvaluelayout).setVisibility(View.VISIBLE);
                        }
                        if (Util.AppUtil.toBoolean(editor.memberCard.get("储值类型"))) {
                            editor.rootView.findViewById(R.id.paycardlayout).setVisibility(View.VISIBLE);
                        }
                        // Each amount from the arguments is copied into its field only when it is
                        // above zero; for example, a 兑换积分 of "0" leaves the field as it was.
                        if (Util.AppUtil.toBigDecimal(editor.args.getString("兑换积分")).doubleValue() > 0) {
                            editor.pointValueEdit.setText(editor.args.getString("兑换积分"));
                        }
                        if (Util.AppUtil.toBigDecimal(editor.args.getString("积分抵现")).doubleValue() > 0) {
                            editor.pointsMoneyEdit.setText(editor.args.getString("积分抵现"));
                        }
                        if (Util.AppUtil.toBigDecimal(editor.args.getString("储值卡支付")).doubleValue() > 0) {
                            editor.cardValueEdit.setText(editor.args.getString("储值卡支付"));
                        }
                        // 本单积分 from the arguments is stored on the card map itself rather than in
                        // a view.
                        editor.memberCard.put("本单积分", editor.args.getString("本单积分"));
                        //填充经手人
                        if (Util.AppUtil.toInt(editor.memberCard.get("经手人ID")) > 0) {
                            editor.staffId = Util.AppUtil.toInt(editor.memberCard.get("经手人ID"));
                            editor.handIn.setText((CharSequence) editor.memberCard.get("经手人名称"));
                        }
                        // Only this path passes RESULT_OK to the hosting activity's reprice check.
                        if (finishOnSuccess) {
                            ((BaseOrderAdd) editor.getActivity()).checkReprice(Activity.RESULT_OK);
                        }
                        break;
                    case 0:
                        Util.ToastUtil.show(editor.getActivity(), "此为初始化卡片，未能使用");
                        break;
                    case 2:
                        Util.ToastUtil.show(editor.getActivity(), "此卡已经停用");
                        break;
                    case 3:
                        Util.ToastUtil.show(editor.getActivity(), "此卡已经挂失");
                        break;
                    case 4:
                        Util.ToastUtil.show(editor.getActivity(), "此会员卡过期，刷卡无效");
                        break;
                    case 5:
                        Util.ToastUtil.show(editor.getActivity(), "此会员卡已失效");
                        break;
                    case -1:
                        Util.ToastUtil.show(editor.getActivity(), "此卡已经作废");
                        break;
                    case -2:
                        Util.ToastUtil.show(editor.getActivity(), "此会员卡超出次数消费限制");
                        break;
                    case -3:
                        Util.ToastUtil.show(editor.getActivity(), "此会员卡超出金额消费限制");
                        break;
                }
            } else if (finishOnSuccess) {
                Util.ToastUtil.show(editor.getActivity(), "系统未找到此卡");
            }
        }
    }
}
