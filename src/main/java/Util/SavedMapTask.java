/*
 * Hands a cached map to a MapCallback when it is run.
 */
package Util;

import java.util.HashMap;

/**
 * Delivers a map DataLoader had already saved.
 */
class SavedMapTask implements Runnable {
    final MapCallback callback;
    final HashMap map;

    SavedMapTask(MapCallback callback, HashMap map) {
        this.callback = callback;
        this.map = map;
    }

    @Override
    public void run() {
        // Each delivery gets its own copy, so a screen that edits its map leaves the saved one
        // untouched.
        callback.onResult(new HashMap(map));
    }
}
