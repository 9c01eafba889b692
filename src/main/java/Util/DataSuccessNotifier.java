/*
 * Delivers parsed records and their field labels to the listener's onData on the handler's thread.
 */
package Util;

import java.util.ArrayList;

class DataSuccessNotifier implements Runnable {
    final DataFetchTask owner;
    final ArrayList list;
    final String[] fields;

    DataSuccessNotifier(DataFetchTask owner, ArrayList list, String[] fields) {
        this.owner = owner;
        this.list = list;
        this.fields = fields;
    }

    @Override
    public void run() {
        owner.owner.callback.onData(list, fields);
    }
}
