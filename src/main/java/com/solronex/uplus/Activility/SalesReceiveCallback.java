/*
 * Copies the view-amount permission flag from the permission result map into the Salesreceive
 * screen's amountVisible field.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class SalesReceiveCallback implements Util.MapCallback {
   final Salesreceive salesReceive;
   
   SalesReceiveCallback(Salesreceive receive) {
      salesReceive = receive;
   }

   @Override
   public void onResult(HashMap result) {
      salesReceive.amountVisible = (Boolean)result.get("查看金额权限");
   }
}
