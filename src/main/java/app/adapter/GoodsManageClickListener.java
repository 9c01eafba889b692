/*
 * Forwards a tap on a row's checkbox icon to onListItemClick of the GoodsManage activity held as
 * the adapter's context, passing the bound row position.
 */
package app.adapter;

import android.view.View;

import com.solronex.uplus.Activility.GoodsManage;

/**
 * 货品列表项勾选点击。
 */
class GoodsManageClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    final int position;

    GoodsManageClickListener(GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((GoodsManage) adapter.context).onListItemClick(position);
    }
}
