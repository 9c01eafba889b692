/*
 * Runs once the permission lookup returns. It checks that the user may view costs, finds the list
 * row that matches the audited item, and opens a dialog asking for that product's base-unit cost.
 * The OK button hands the typed text to AuditDetailCostInputListener. That listener holds this
 * callback to reach both the AuditDetail screen and the item.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Iterator;

class AuditDetailCostDialogCallback implements Util.MapCallback {
   final AuditDetail detail;
   final HashMap item;
   
   AuditDetailCostDialogCallback(AuditDetail owner, HashMap auditItem) {
      this.detail = owner;
      this.item = auditItem;
   }

   @Override
   public void onResult(HashMap result) {
      // A missing view-cost flag and a false one both abort with a toast, and nothing else
      // changes.
      if(result.get("查看成本权限") == null || !((Boolean)result.get("查看成本权限")).booleanValue()) {
         Util.ToastUtil.show(detail, "需要录入成本价，但您没有成本查看权限， 操作中止！");
         return;
      }

      Iterator iterator = detail.listFragment.getItems().iterator();

      HashMap hashMap;
      // Linear search for the first listFragment row whose ListID equals the item's detail ID.
      // String.equals needs the same string, so a numeric ID value would not match. If no row
      // matches, the method returns without showing a dialog.
      do {
         if(!iterator.hasNext()) {
            return;
         }

         hashMap = (HashMap)iterator.next();
      } while(!((String)hashMap.get("ListID")).equals(item.get("商品明细ID")));

      AlertDialog.Builder builder = new AlertDialog.Builder(detail);
      EditText editText = new EditText(detail);
      editText.setPadding(14, 14, 14, 14);
      // The title embeds the product name from the matched row.
      String title = Util.ApiHelper.joinValues(new String[]{"请输入商品“", (String)hashMap.get("商品名称"), "”的基本单位成本价"});
      builder.setTitle(title);
      builder.setView(editText);
      // Number input with the decimal flag, allowing a decimal cost.
      editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
      AuditDetailCostInputListener auditDetailCostInputListener = new AuditDetailCostInputListener(this, editText);
      builder.setPositiveButton("确定", auditDetailCostInputListener);
      // Cancel has a null listener, so it only closes the dialog.
      builder.setNegativeButton("取消", null);
      builder.show();
   }
}
