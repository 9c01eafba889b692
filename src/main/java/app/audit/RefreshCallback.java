/*
 * Merges the refreshed map into the editor's permissions before requesting the system
 * configuration.
 */
package app.audit;

import java.util.HashMap;

class RefreshCallback implements Util.MapCallback {
    final OrderAddFragment editor;

    RefreshCallback(OrderAddFragment fragment) {
        this.editor = fragment;
    }

    @Override
    public void onResult(HashMap map) {
        editor.permiss.putAll(map);
        editor.requestSystemConfig();
    }
}
