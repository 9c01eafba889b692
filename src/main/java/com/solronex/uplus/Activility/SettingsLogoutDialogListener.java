/*
 * Handles confirmation of logout from Settings.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;
import android.content.Intent;

class SettingsLogoutDialogListener implements DialogInterface.OnClickListener {
   final Settings settings;
   
   SettingsLogoutDialogListener(Settings owner) {
      settings = owner;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Starts Login with isclear set to true and calls DataLoader.clear. It then finishes
      // Settings, so pressing back does not return to it.
      Intent intent = new Intent(settings, Login.class);
      intent.putExtra("isclear", true);
      settings.startActivity(intent);
      Util.DataLoader.clear();
      settings.finish();
   }
}
