package com.solronex.uplus.Activility;

import android.content.Context;

import java.util.HashMap;

import Util.GoodsSearchHelper;

/**
 * 复核查询结果回调
 */
class VerificationCallback extends GoodsSearchHelper {
    final Activity_Verification verification;

    VerificationCallback(Activity_Verification arg1, Context arg2) {
        super(arg2);
        this.verification = arg1;
    }

    @Override
    public void onResult(HashMap result) {
        // A null result means nothing was found, so no verification is run.
        if (result == null) {
            return;
        }
        // The verifier belongs to the activity. This callback only hands the result on.
        verification.verifier.verify(result);
    }
}
