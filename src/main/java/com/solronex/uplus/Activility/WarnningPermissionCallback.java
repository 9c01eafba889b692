/*
 * Stores the permission map from the lookup result in pendingParams, which WarnItemClickListener
 * reads on each tap.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class WarnningPermissionCallback implements Util.MapCallback {
   final Warnning warnning;
   
   WarnningPermissionCallback(Warnning owner) {
      warnning = owner;
   }

   @Override
   public void onResult(HashMap result) {
      warnning.pendingParams = result;
   }
}
