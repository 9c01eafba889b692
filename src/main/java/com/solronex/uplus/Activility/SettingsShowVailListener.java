/*
 * Saves the isshowvail switch state to the screen's preferences. commit writes synchronously, and
 * its boolean result is ignored.
 */
package com.solronex.uplus.Activility;

import android.content.SharedPreferences;

class SettingsShowVailListener implements MyView.SettingChangeCallback {
   final Settings settings;
   
   SettingsShowVailListener(Settings owner) {
      settings = owner;
   }

   @Override
   public void onChanged(boolean checked) {
      SharedPreferences.Editor editor = settings.preferences.edit();
      editor.putBoolean("isshowvail", checked);
      editor.commit();
   }
}
