/*
 * Unit-tests MyService under Robolectric. The first test checks how reset treats the traffic
 * counters kept as JSON in the traffic preference when their last update falls in an earlier
 * month. The second checks that an isexit extra makes the service stop itself.
 */
package com.solronex.uplus.Activility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    @Test
    public void countersOfAnEarlierMonthStartAgainButTheTotalIsKept() throws Exception {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
        // Forty days back always lies in an earlier month, whatever today's date is, so reset must
        // start the period counters again.
        long fortyDaysAgo = System.currentTimeMillis() - 40L * 24 * 3600 * 1000;
        prefs.edit().putString("traffic", "{\"todaywifi\":100,\"weekwifi\":100,\"monthmobile\":50,\"total\":150,\"lastupdate\":"
                + fortyDaysAgo + "}").commit();
        service.reset();
        JSONObject traffic = new JSONObject(prefs.getString("traffic", null));
        assertEquals(0, traffic.getLong("todaywifi"));
        assertEquals(0, traffic.getLong("weekwifi"));
        assertEquals(0, traffic.getLong("monthmobile"));
        // The total of 150 survives the reset, while the day, week and month counters return to 0.
        assertEquals(150, traffic.getLong("total"));
        // reset also writes a new lastupdate, later than the stored one.
        assertTrue(traffic.getLong("lastupdate") > fortyDaysAgo);
    }

    @Test
    public void isexitStopsTheService() {
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class,
                new Intent().putExtra("isexit", true)).create().startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
