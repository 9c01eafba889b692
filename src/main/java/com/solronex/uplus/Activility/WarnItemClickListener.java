/*
 * When a warning item is tapped, checks the permission map fetched earlier and, if the user is
 * allowed, opens the screen mapped to that label. If the map is null or empty, the tap does
 * nothing.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

class WarnItemClickListener implements AdapterView.OnItemClickListener {
   final Warnning warnning;
   
   WarnItemClickListener(Warnning owner) {
      warnning = owner;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      if(this.warnning.pendingParams != null && this.warnning.pendingParams.size() > 0) {
         // name is used only for the permission lookup; the intent below uses the original label.
         String name = warnning.warnAdapter.getText(position);
         // Both order entries share one generic permission key in this mode
         if(!BaseApplication.isBsFlag() && (name.equals("进货订单") || name.equals("销售订单"))) {
            name = "订单";
         }
         
         // Scans the permission keys for the first one that contains name as a substring. HashMap
         // order is not fixed, so when several keys match, any one of them may decide. If no key
         // matches, nothing happens.
         Iterator iterator = warnning.pendingParams.keySet().iterator();

         while(iterator.hasNext()) {
            String key = (String)iterator.next();
            if(key.contains(name)) {
               if((Boolean)warnning.pendingParams.get(key)) {
                  // The target activity class comes from warnning.settings, keyed by the label.
                  Intent intent = new Intent(warnning, (Class)warnning.settings.get(warnning.warnAdapter.getText(position)));
                  intent.putExtra("title", warnning.warnAdapter.getText(position));
                  // The two order labels add type, isorder and callno extras: 5, 2 and 5 for
                  // purchase orders, and 6, 2 and 6 for sales orders.
                  if(warnning.warnAdapter.getText(position).equals("进货订单")) {
                     intent.putExtra("type", 5);
                     intent.putExtra("isorder", 2);
                     intent.putExtra("callno", 5);
                  } else if(warnning.warnAdapter.getText(position).equals("销售订单")) {
                     intent.putExtra("type", 6);
                     intent.putExtra("isorder", 2);
                     intent.putExtra("callno", 6);
                  }

                  warnning.startActivity(intent);
               } else {
                  Util.ToastUtil.show(warnning, "你没有权限执行该动作");
               }
               // Only the first matching key is checked, whether access is granted or refused.
               return;
            }
         }
      }

   }
}
