/*
 * Passes the server's Result text from a failure reply straight to the listener's onError.
 */
package Util;

class ServerMessageNotifier implements Runnable {
    final DataFetchTask owner;
    final String message;

    ServerMessageNotifier(DataFetchTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.owner.callback.onError(message);
    }
}
