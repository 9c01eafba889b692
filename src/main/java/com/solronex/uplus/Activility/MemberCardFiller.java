/*
 * Fills the MemberShipDetail card views once the permission map arrives. The card comes from the
 * "iteminfo" intent extra. Each view gets a label joined to the card value by
 * ApiHelper.joinValues.
 */
package com.solronex.uplus.Activility;

import java.io.Serializable;
import java.util.HashMap;

import Util.AppUtil;
import Util.ApiHelper;
import Util.ResultCallback;

class MemberCardFiller implements Util.MapCallback {
    final MemberShipDetail activity;

    MemberCardFiller(MemberShipDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap permissions) {
        Serializable cardInfo = activity.getIntent().getSerializableExtra("iteminfo");
        // Nothing is filled when the extra is missing or is not a HashMap, so the views keep their
        // previous text.
        if (null != cardInfo && cardInfo instanceof HashMap) {
            if (null != cardInfo && cardInfo instanceof HashMap) {
                HashMap card = (HashMap) cardInfo;
                // Every value except the two amounts is cast to String, so the card map must hold
                // strings or null under these keys.
                activity.cardNoView.setText(ApiHelper.joinValues(new String[]{"会员卡卡号:", (String) card.get("卡号")}));
                activity.cardTypeIdView.setText(ApiHelper.joinValues(new String[]{"会员卡名称:", (String) card.get("名称")}));
                activity.cardTypeView.setText(ApiHelper.joinValues(new String[]{"会员卡类型:", (String) card.get("会员卡类型")}));
                activity.timeView.setText(ApiHelper.joinValues(new String[]{"有效期:", (String) card.get("有效期")}));
                activity.cardHostView.setText(ApiHelper.joinValues(new String[]{"持卡人:", (String) card.get("持卡人")}));
                activity.discountView.setText(ApiHelper.joinValues(new String[]{"有效折扣:", (String) card.get("有效折扣")}));
                activity.pointView.setText(ApiHelper.joinValues(new String[]{"有效积分:", (String) card.get("有效积分")}));
                // The two money fields show the formatted amount only when "查看金额权限" is granted,
                // and show "***" otherwise. The other fields are shown whatever the permission.
                // AppUtil.formatAmount receives the raw map value, not a String cast.
                activity.cardMoneyView.setText(ApiHelper.joinValues(new String[]{"储值余额:", (Boolean) permissions.get("查看金额权限") ? AppUtil.formatAmount(card.get("储值余额")) : "***"}));
                activity.shopTimeView.setText(ApiHelper.joinValues(new String[]{"累计消费次数:", (String) card.get("累计消费次数")}));
                activity.shopMoneyView.setText(ApiHelper.joinValues(new String[]{"累计消费金额:", (Boolean) permissions.get("查看金额权限") ? AppUtil.formatAmount(card.get("累计消费金额")) : "***"}));

            }
        }
    }
}
