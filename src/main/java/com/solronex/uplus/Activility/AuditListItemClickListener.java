/*
 * Opens CommonAuditList for the tapped grid label, passing the label and its numeric order type
 * code.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AuditListItemClickListener implements AdapterView.OnItemClickListener {
   final Audit_list list;
   
   AuditListItemClickListener(Audit_list owner) {
      list = owner;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      Audit_list auditList = list;
      // The label is looked up in the order type code map and converted with toInt. The result is
      // kept in itemCount and sent as the type extra, and the label itself becomes the title
      // extra.
      auditList.itemCount = Util.AppUtil.toInt(Util.ApiHelper.getOrderTypeCodes().get(list.gridAdapter.itemAt(position)));
      Intent intent = new Intent(list, CommonAuditList.class);
      intent.putExtra("title", list.gridAdapter.itemAt(position));
      intent.putExtra("type", list.itemCount);
      list.startActivity(intent);
   }
}
