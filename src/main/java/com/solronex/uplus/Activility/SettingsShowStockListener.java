/*
 * Saves the showstock switch state to the screen's preferences. commit writes synchronously, and
 * its boolean result is ignored.
 */
package com.solronex.uplus.Activility;

import android.content.SharedPreferences;

class SettingsShowStockListener implements MyView.SettingChangeCallback {
   final Settings settings;
   
   SettingsShowStockListener(Settings owner) {
      settings = owner;
   }

   @Override
   public void onChanged(boolean checked) {
      SharedPreferences.Editor editor = settings.preferences.edit();
      editor.putBoolean("showstock", checked);
      editor.commit();
   }
}
