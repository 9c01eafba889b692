package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the audit list for the tapped order type.
 */
class AuditListItemClickListener implements AdapterView.OnItemClickListener {
   final Audit_list list;
   
   AuditListItemClickListener(Audit_list owner) {
      list = owner;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      Audit_list auditList = list;
      // itemCount is set before the intent reads it as the "type" extra.
      auditList.itemCount = Util.IdParser.toInt(Util.OrderTypeMap.getOrderTypeCodes().get(list.gridAdapter.getTitle(position)));
      Intent intent = new Intent(list, CommonAuditList.class);
      intent.putExtra("title", list.gridAdapter.getTitle(position));
      intent.putExtra("type", list.itemCount);
      list.startActivity(intent);
   }
}
