/*
 * Applies the loaded permission map to an OrderAddFragment. It stores every entry and derives
 * showMoney from the amount permission, also requiring the cost permission when orderType is 5. It
 * then enables or disables the point, point-value, pay-card and pay-amount controls to match.
 */
package app.audit;

import com.solronex.uplus.R;

import java.util.HashMap;

class DetailPermissionCallback implements Util.MapCallback {
    final OrderAddFragment owner;

    DetailPermissionCallback(OrderAddFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(HashMap map) {
        owner.permiss.putAll(map);
        owner.showMoney = (Boolean) map.get("查看金额权限");
        // 单据类型为 5 时还需要成本权限
        if (owner.orderType == 5)
            owner.showMoney = owner.showMoney & (Boolean) map.get("查看成本权限");


        owner.rootView.findViewById(R.id.pointlayout).setEnabled(owner.showMoney);
        owner.rootView.findViewById(R.id.pointvaluelayout).setEnabled(owner.showMoney);
        owner.rootView.findViewById(R.id.paycardlayout).setEnabled(owner.showMoney);
        owner.payMoneyEdit.setEnabled(owner.showMoney);
    }
}
