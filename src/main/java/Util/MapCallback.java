package Util;

import java.util.HashMap;

/**
 * Receives the permission or configuration map that DataLoader loaded.
 */
public interface MapCallback {
    /**
     * When the map is already saved, it arrives through a post to the main thread.
     */
    public void onResult(HashMap map);
}
