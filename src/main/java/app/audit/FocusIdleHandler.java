/*
 * Runs once when the message queue goes idle: it clears any focus found at the document-number
 * field, then focuses that field and selects its text.
 */
package app.audit;

import android.os.MessageQueue;

class FocusIdleHandler implements MessageQueue.IdleHandler {
    final OrderNoCallback owner;

    FocusIdleHandler(OrderNoCallback handler) {
        this.owner = handler;
    }

    @Override
    public boolean queueIdle() {
        if (owner.editor.docNoEdit.findFocus() != null) {
            owner.editor.docNoEdit.findFocus().clearFocus();
        }
        owner.editor.docNoEdit.setFocusable(true);
        owner.editor.docNoEdit.setFocusableInTouchMode(true);
        owner.editor.docNoEdit.requestFocus();
        owner.editor.docNoEdit.selectAll();
        // Returning false removes this handler after its single run.
        return false;
    }
}
