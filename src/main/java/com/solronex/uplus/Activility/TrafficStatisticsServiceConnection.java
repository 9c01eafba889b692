/*
 * Binds TrafficStatistics to its local service and starts the scanner once the binder arrives.
 */
package com.solronex.uplus.Activility;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class TrafficStatisticsServiceConnection implements ServiceConnection {
   final TrafficStatistics statistics;
   
   TrafficStatisticsServiceConnection(TrafficStatistics owner) {
      statistics = owner;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder is cast to LocalBinder, so this works only with an in-process service that
      // returns that type. service is set before initScanner, so initScanner can use it.
      statistics.service = ((LocalBinder)binder).getService();
      statistics.initScanner();
   }

   /**
    * Disconnecting does nothing, so service keeps its old reference.
    */
   @Override
   public void onServiceDisconnected(ComponentName name) {

   }
}
