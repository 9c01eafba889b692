/*
 * Confirms order submission. If posting with submit 1 needs an auditor and none is set, or the
 * user lacks the 过账 permission, it only shows a toast. Otherwise it blocks resubmission and copies
 * the first page's member card into orderParams. It then runs a PointsCallback request with the
 * card and the second page's goods list when 积分类型 is true, or calls submitOrder directly.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

import Util.HttpTask;
import Util.AppUtil;
import Util.ToastUtil;
import app.audit.OrderAddFragment;
import app.audit.OrderGoodsFragment;

import java.util.HashMap;
import java.util.Set;

class SubmitOrderClickListener implements DialogInterface.OnClickListener {
    final BaseOrderAdd orderAdd;

    SubmitOrderClickListener(BaseOrderAdd baseOrderAdd) {
        this.orderAdd = baseOrderAdd;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // submit, mustauditid and the 过账 permission are cast without null checks, so they must be
        // present; an auditid of 0 or less counts as unset.
        if (((Integer) this.orderAdd.orderParams.get("submit")).intValue() == 1 && ((Boolean) this.orderAdd.orderParams.get("mustauditid")).booleanValue() && AppUtil.toInt(this.orderAdd.orderParams.get("auditid")) <= 0) {
            ToastUtil.show(this.orderAdd, "请先选择审核人");
        } else if (((Boolean) this.orderAdd.permissions.get("过账")).booleanValue() || ((Integer) this.orderAdd.orderParams.get("submit")).intValue() != 1) {
            // Blocks repeat submission; PointsCallback.onError and OrderQueryCallback set
            // canSubmit back to true.
            this.orderAdd.canSubmit = false;
            if (((OrderAddFragment) this.orderAdd.fragments.get(0)).getMemberCard() != null) {
                HashMap memberCard = ((OrderAddFragment) this.orderAdd.fragments.get(0)).getMemberCard();
                // Every card entry is copied, which overwrites params that have the same key.
                for (String str : (Set<String>) memberCard.keySet()) {
                    this.orderAdd.orderParams.put(str, memberCard.get(str));
                }
                if (AppUtil.toBoolean(memberCard.get("积分类型"))) {
                    HttpTask pointsCallback = new PointsCallback(this, this.orderAdd);
                    HashMap hashMap = new HashMap();
                    hashMap.put("memcardno", this.orderAdd.orderParams.get("卡号"));
                    hashMap.put("preferential", AppUtil.toBigDecimal(this.orderAdd.orderParams.get("preferential").toString()));
                    hashMap.put("pointmoney", this.orderAdd.orderParams.get("pointmoney"));
                    hashMap.put("orderdate", this.orderAdd.orderParams.get("orderdate"));
                    hashMap.put("ordertypeid", this.orderAdd.orderType);
                    pointsCallback.setMemberCard(hashMap);
                    pointsCallback.setItems(((OrderGoodsFragment) this.orderAdd.fragments.get(1)).getGoodsList());
                    pointsCallback.run();
                } else {
                    this.orderAdd.submitOrder();
                }
            } else {
                this.orderAdd.submitOrder();
            }
        } else {
            ToastUtil.show(this.orderAdd, "你没有过账权限");
        }
    }
}
