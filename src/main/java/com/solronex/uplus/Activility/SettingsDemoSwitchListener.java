/*
 * Saves the demo switch state under "demo" in the app's default SharedPreferences, not through the
 * screen's preferences field. commit writes synchronously.
 */
package com.solronex.uplus.Activility;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SettingsDemoSwitchListener implements MyView.SettingChangeCallback {
   final Settings settings;
   
   SettingsDemoSwitchListener(Settings owner) {
      settings = owner;
   }

   @Override
   public void onChanged(boolean checked) {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settings).edit();
      editor.putBoolean("demo", checked);
      editor.commit();
   }
}
