/*
 * Signals an empty result by calling onData with a null list but the field labels.
 */
package Util;

class EmptyDataNotifier implements Runnable {
    final DataFetchTask owner;
    final String[] fields;

    EmptyDataNotifier(DataFetchTask owner, String[] fields) {
        this.owner = owner;
        this.fields = fields;
    }

    @Override
    public void run() {
        owner.owner.callback.onData(null, fields);
    }
}
