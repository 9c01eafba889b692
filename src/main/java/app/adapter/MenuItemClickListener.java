/*
 * Acts on a chosen product-row menu item. The unit item asks the owner's listener to choose a
 * unit, but only when a listener exists and the position is below owner.size(). The batch item
 * starts GoodsBatchfilter with the row's "商品ID" as the int extra "goodsid" and the listener's
 * store id as "stockid". It passes the row position as the request code, so the result can be
 * matched back to the row.
 */
package app.adapter;

import android.content.Intent;
import androidx.appcompat.widget.PopupMenu;
import android.view.MenuItem;

import com.solronex.uplus.Activility.GoodsBatchfilter;
import com.solronex.uplus.R;

import java.util.Map;

/**
 * Returning false tells PopupMenu the click was not consumed.
 */
class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final MenuClickListener parent;  final Map row;
    final int position;

    MenuItemClickListener(MenuClickListener parent, int position, Map row) {

        this.parent = parent;this.position = position;this.row = row;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.action_unit) {
            if (parent.owner.listener != null && position < parent.owner.size())
                parent.owner.listener.chooseUnit(position);
        } else if(menuItem.getItemId() == R.id.action_batch){
            Intent intent = new Intent(parent.owner.context, GoodsBatchfilter.class);
            // toInt converts the raw map value, so the extra is an int rather than the stored
            // object.
            intent.putExtra("goodsid", Util.AppUtil.toInt(row.get("商品ID")));
            intent.putExtra("stockid", parent.owner.listener.getStoreId());
            parent.owner.listener.startActivityForResult(intent, position);

        }
        return false;
    }
}
