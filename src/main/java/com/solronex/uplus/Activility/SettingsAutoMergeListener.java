/*
 * Saves the automerge switch state to the screen's preferences. commit writes synchronously, and
 * its boolean result is ignored.
 */
package com.solronex.uplus.Activility;

import android.content.SharedPreferences;

class SettingsAutoMergeListener implements MyView.SettingChangeCallback {
   final Settings settings;
   
   SettingsAutoMergeListener(Settings owner) {
      settings = owner;
   }

   @Override
   public void onChanged(boolean checked) {
      SharedPreferences.Editor editor = settings.preferences.edit();
      editor.putBoolean("automerge", checked);
      editor.commit();
   }
}
