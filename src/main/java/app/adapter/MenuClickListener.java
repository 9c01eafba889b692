/*
 * Opens the overflow menu for one product row of a DocAddAdapter, inflated from menu_main and
 * anchored at the tapped view. The batch item is kept only when the owner's position field is 4
 * and the row's "成本算法" value is "手工指定"; otherwise it is removed. Item choices go to a
 * MenuItemClickListener along with the row map and the holder's current adapter position.
 */
package app.adapter;

import androidx.appcompat.widget.PopupMenu;
import android.view.View;

import com.solronex.uplus.R;

import java.util.Map;

class MenuClickListener implements View.OnClickListener {

    final ProductViewHolder holder;
    final int position;
    final DocAddAdapter owner;

    MenuClickListener(DocAddAdapter owner, int position, ProductViewHolder holder) {

        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View view) {
        Map map = owner.getItem(position);
        // A null row opens no menu.
        if (map != null) {
            PopupMenu popupMenu = new PopupMenu(owner.context, view);
            popupMenu.inflate(R.menu.menu_main);
            // Read at click time, so the menu acts on the row's present place in the list, while
            // the row map comes from the position captured at bind.
            final int pos = holder.getAdapterPosition();
            if (!(owner.position == 4 && ("手工指定").equals(map.get("成本算法")))) {
                popupMenu.getMenu().removeItem(R.id.action_batch);
            }
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, pos, map));
        }
    }
}
