/*
 * Button listener whose onClick is empty, so pressing that dialog button only closes the dialog.
 */
package com.solronex.uplus.Activility;

import android.content.DialogInterface;

class SettingsNoOpDialogListener implements DialogInterface.OnClickListener {
   final Settings settings;
   
   SettingsNoOpDialogListener(Settings owner) {
      settings = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
