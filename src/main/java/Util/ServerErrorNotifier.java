/*
 * Passes the server's 错误 text from a failure reply straight to the listener's onError.
 */
package Util;

class ServerErrorNotifier implements Runnable {
    final DataFetchTask owner;
    final String message;

    ServerErrorNotifier(DataFetchTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.owner.callback.onError(message);
    }
}
