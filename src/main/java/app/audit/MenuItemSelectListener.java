/*
 * Handles a pick in the document-type popup. When the permission for the item's module is granted,
 * it starts the order search or business-document search screen with the item name, its order type
 * code and an inspection flag. It always dismisses the popup afterward.
 */
package app.audit;

import android.content.Intent;

import app.adapter.AuditItemListener;

import com.solronex.uplus.Activility.Bussiness_Doc_Search;
import com.solronex.uplus.Activility.Orders_Search;

import java.io.Serializable;

class MenuItemSelectListener implements AuditItemListener {
    final MenuFragment owner;
    /**
     * True for the order popup, which routes to the order search screen.
     */
    final boolean isSales;

    MenuItemSelectListener(MenuFragment fragment, boolean salesForward) {
        owner = fragment;
        isSales = salesForward;
    }

    @Override
    public void onItemAction(int i, String itemName) {
        // Only acts on items whose initials (one per character) are longer than two characters; other items just
        // close the popup.
        if ((new Util.PinyinHelper(owner.getActivity()).toInitials(itemName)).length() > 2) {
            String name = (String) Util.ApiHelper.getModuleNames().get(itemName);
            // 权限判断
            if (owner.menuMap.get(name) != null && (Boolean) owner.menuMap.get(name)) {
                Intent intent = new Intent(owner.getActivity(), isSales ? Orders_Search.class : Bussiness_Doc_Search.class);
                intent.putExtra("name", itemName);
                intent.putExtra("id", (Serializable) Util.ApiHelper.getOrderTypeCodes().get(itemName));
                // Items whose name contains the inspection word set the inspector flag.
                intent.putExtra("inspector", itemName.contains("验货"));
                owner.startActivity(intent);
            } else {
                Util.ToastUtil.show(owner.getActivity(), "你没有权限执行该动作");
            }
        }
        owner.popup.dismiss();
    }
}
