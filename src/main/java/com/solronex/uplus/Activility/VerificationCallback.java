package com.solronex.uplus.Activility;

import android.content.Context;

import java.util.HashMap;

import Util.GoodsSearchHelper;

/**
 * 复核查询结果回调
 */
class VerificationCallback extends GoodsSearchHelper {
    final Activity_Verification verification;

    VerificationCallback(Activity_Verification verification, Context context) {
        super(context);
        this.verification = verification;
    }

    @Override
    public void onGoodsFound(HashMap result) {
        // A null result means nothing was found, so no verification is run.
        if (result == null) {
            return;
        }
        // The activity's list counts the found goods; the totals are then refreshed.
        verification.orderItems.addByBarcode(result);
        verification.onQuantityChanged();
    }
}
