/*
 * Keeps MyService's wifiConnected and networkConnected flags in step with Wi-Fi broadcasts. A
 * Wi-Fi enable or disable broadcast only clears wifiConnected, and only when Wi-Fi is turned off.
 * A network state broadcast sets or clears the flags and asks the service to refresh its network
 * state.
 */
package com.solronex.uplus.Activility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

public class NetworkStateReceiver extends BroadcastReceiver {

    final MyService service;

    public NetworkStateReceiver(MyService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // wifi
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra reads as 0, which matches neither case below, so nothing changes.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            switch (wifiState) {
                // Turning Wi-Fi on does not set wifiConnected. That happens only when a CONNECTED
                // network state arrives below.
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.d("bj--", "wifi WIFI_STATE_ENABLED");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    service.wifiConnected = false;
                    Log.d("bj--", "wifi WIFI_STATE_DISABLED");
                    break;
                default:
                    break;
            }


        }
        // Both checks run on every broadcast, and each acts only on its own action.
        if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                switch (state) {
                    case CONNECTED:
                        service.wifiConnected = true;
                        // updateNetworkState() runs after wifiConnected changes but before
                        // networkConnected does. So it sees the new Wi-Fi flag together with the
                        // old overall flag. The DISCONNECTED branch uses the same order.
                        service.updateNetworkState();
                        service.networkConnected = true;
                        Log.d("bj--", "wifi CONNECTED");
                        break;
                    case DISCONNECTED:
                        service.wifiConnected = false;
                        service.updateNetworkState();
                        service.networkConnected = false;
                        Log.d("bj--", "wifi DISCONNECTED");
                        break;
                    case CONNECTING:
                        // While connecting, Wi-Fi counts as not connected, but networkConnected
                        // and updateNetworkState() are left alone.
                        service.wifiConnected = false;
                        Log.d("bj--", "wifi CONNECTING");
                    default:
                        break;
                }
            }
        }
    }
}
