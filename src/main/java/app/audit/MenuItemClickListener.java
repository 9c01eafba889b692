/*
 * Handles a tap on a menu tile once the activity has closed any open overlays. The tile type picks
 * the action. "yw" opens the business-document popup and "dd" first checks the order-query
 * permission. "sp" and "kh" open their list screens when permitted or ask the activity to load
 * that permission. Every other type starts its mapped activity directly.
 */
package app.audit;

import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.MainActivity;

class MenuItemClickListener implements View.OnClickListener {
    final MenuFragment owner;
    final String type;
    final View view;

    MenuItemClickListener(MenuFragment fragment, String viewType, View view) {
        owner = fragment;
        type = viewType;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // A false result from closeOverlays ends the tap here, so no action runs.
        if (((MainActivity) owner.getActivity()).closeOverlays()) {
            // The intent is built for every type, though the popup types never start it.
            Intent intent = new Intent(owner.getActivity(), (Class<?>) Util.AppUtil.getMenuActivities().get(type));
            switch (type) {
                default:
                    owner.startActivity(intent);
                    break;
                case "yw":
                    owner.showPopup(this.view, false);
                    break;
                case "dd":
                    new Util.DataLoader(
                            owner.getActivity(), "ordergoods").load(new OrderQueryCallback(this));
                    break;
                case "sp":
                    // A missing key makes the activity load that permission record instead of
                    // opening the list; menuMap must not be null here.
                    if (owner.menuMap.get("商品信息") != null) {
                        if ((Boolean) owner.menuMap.get("商品信息")) {
                            intent.putExtra("title", "商品列表");
                            owner.startActivity(intent);
                        } else {
                            Util.ToastUtil.show(owner.getActivity(),"你未被授权查看该板块");
                        }
                    } else {
                        ((MainActivity) owner.getActivity()).loadRecords("商品信息", 1);
                    }
                    break;
                case "kh":
                    if (owner.menuMap.get("往来单位") != null) {
                        if ((Boolean) owner.menuMap.get("往来单位")) {
                            intent.putExtra("title", "往来单位列表");
                            owner.startActivity(intent);
                        } else {
                            Util.ToastUtil.show(owner.getActivity(),"你未被授权查看该板块");
                        }
                    } else {
                        ((MainActivity) owner.getActivity()).loadRecords("往来单位", 1);
                    }
                    break;
            }
        }
    }
}
