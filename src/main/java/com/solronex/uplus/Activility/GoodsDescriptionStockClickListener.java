/*
 * Opens StockListDetal for the goods shown on GoodsDescription, passing its int goodsId as the
 * string extra "goodsid".
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;

/**
 * 点击查看商品库存——GoodsDescription
 */
class GoodsDescriptionStockClickListener implements View.OnClickListener {
    final GoodsDescription description;

    GoodsDescriptionStockClickListener(GoodsDescription description) {
        this.description = description;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(description, StockListDetal.class);
        intent.putExtra("goodsid", Integer.toString(description.goodsId));
        description.startActivity(intent);
    }
}
