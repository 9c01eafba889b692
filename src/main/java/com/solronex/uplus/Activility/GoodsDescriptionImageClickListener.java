/*
 * Opens ImageDetail when the goods picture on GoodsDescription is tapped, copying all extras from
 * GoodsDescription's own intent so ImageDetail gets the same parameters.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;

/**
 * 点击商品图片——GoodsDescription
 * （打开大图片）
 */
class GoodsDescriptionImageClickListener implements View.OnClickListener {
    final GoodsDescription description;

    GoodsDescriptionImageClickListener(GoodsDescription description) {
        this.description = description;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(description, ImageDetail.class);
        intent.putExtras(description.getIntent().getExtras());
        description.startActivity(intent);
    }
}
