package com.solronex.uplus.Activility;

import android.content.Context;

import java.util.HashMap;

import Util.GoodsSearchHelper;

/**
 * 加载商品信息——GoodsCaptureActivity
 */
class GoodsCaptureLoadCallback extends GoodsSearchHelper {
    final GoodsCaptureActivity activity;

    GoodsCaptureLoadCallback(GoodsCaptureActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onGoodsFound(HashMap goodsResult) {
        // A null result adds nothing, but finishTask still runs so the flow continues.
        if (goodsResult != null)
            activity.selectedGoods.add(goodsResult);
        // 数据加载完成后
        activity.finishTask.run();
    }
}
