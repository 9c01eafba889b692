/*
 * Resets the stored traffic counters. It writes a JSON object, with every counter at 0 and
 * lastupdate at the current time, under "traffic" in the default preferences. It then clears the
 * screen's list and calls registerScanReceiver.
 */
package com.solronex.uplus.Activility;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

class TrafficStatisticsResetClickListener implements View.OnClickListener {
   final TrafficStatistics statistics;
   
   TrafficStatisticsResetClickListener(TrafficStatistics owner) {
      statistics = owner;
   }

   @Override
   public void onClick(View view) {
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(statistics);
      // The keys are today, week and month counts for wifi and mobile, plus a total. Because the
      // JSONObject is built from this map, each value is stored as a number.
      HashMap<String, Long> hashMap = new HashMap<>();
      Date date = new Date();
      hashMap.put("todaywifi", 0L);
      hashMap.put("todaymobile", 0L);
      hashMap.put("weekmobile", 0L);
      hashMap.put("weekwifi", 0L);
      hashMap.put("monthwifi", 0L);
      hashMap.put("monthmobile", 0L);
      // lastupdate holds the moment of the reset in epoch milliseconds.
      hashMap.put("lastupdate", date.getTime());
      hashMap.put("total", 0L);
      JSONObject jsonObject = new JSONObject(hashMap);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("traffic", jsonObject.toString());
      // commit writes synchronously, so the zeroed data is stored before the list is cleared.
      editor.commit();
      statistics.trafficAdapter.clearItems();
      statistics.registerScanReceiver();
   }
}
