/*
 * Binder handed to bound clients so they can reach the MyService instance directly through
 * getService().
 */
package com.solronex.uplus.Activility;

import android.os.Binder;

public class LocalBinder extends Binder {

    final MyService service;

    public LocalBinder(MyService service) {
        this.service = service;
    }

    public MyService getService() {
        return service;
    }
}
