/*
 * Stores the loaded permission map as MenuFragment.menuMap, replacing any map set earlier, for its
 * menu listeners to check.
 */
package app.audit;

import java.util.HashMap;

class MenuPermissionCallback implements Util.MapCallback {
    final MenuFragment owner;

    MenuPermissionCallback(MenuFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(HashMap map) {
        owner.menuMap = map;
    }
}
