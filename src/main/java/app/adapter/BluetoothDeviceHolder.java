/*
 * Caches the three text views of a Bluetooth device row so that recycled rows skip the view
 * lookups.
 */
package app.adapter;

import android.widget.TextView;

final class BluetoothDeviceHolder {
    final BluetoothDeviceAdapter adapter;
    TextView nameView;
    TextView addressView;
    TextView bondStateView;

    BluetoothDeviceHolder(BluetoothDeviceAdapter adapter) {
        this.adapter = adapter;
    }
}
