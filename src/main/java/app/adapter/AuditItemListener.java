/*
 * Callback raised when an audit row is tapped, giving the row's position and its map key.
 */
package app.adapter;

public interface AuditItemListener {

    void onItemAction(int position, String key);
}
