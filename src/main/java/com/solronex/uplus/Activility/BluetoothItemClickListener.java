/*
 * Handles a tap on a listed Bluetooth device according to its bond state. A bonded device stops
 * discovery, shows the loading dialog and starts a PrintThread2 for that device. A device that is
 * still bonding only gets a toast, and any other device gets a pairing request, after which
 * discovery restarts. The list is redrawn after every tap.
 */
package com.solronex.uplus.Activility;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import Util.ToastUtil;

import com.solronex.uplus.R;

import java.io.IOException;

class BluetoothItemClickListener implements AdapterView.OnItemClickListener {
    final BluetoothMain activity;

    BluetoothItemClickListener(BluetoothMain bluetoothMain) {
        this.activity = bluetoothMain;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.deviceAdapter.getDevice(i).getBondState() == BluetoothDevice.BOND_BONDED) {
            // Discovery is cancelled before connecting, since an ongoing scan slows connections on
            // the same adapter.
            if (this.activity.bluetoothAdapter.isDiscovering()) {
                this.activity.bluetoothAdapter.cancelDiscovery();
            }
            // The dialog is created once and kept on the activity, so later taps reuse it with the
            // same loading view.
            if (this.activity.dialog == null) {
                this.activity.dialog = new Dialog(this.activity, R.style.NotitleDialog);
                this.activity.dialog.setContentView(this.activity.loadingView);
                this.activity.dialog.setCanceledOnTouchOutside(false);
                this.activity.dialog.show();
            } else {
                this.activity.dialog.show();
            }
            // PrintThread2's constructor can throw IOException, which is caught here and reported
            // with a toast.
            try {
                new PrintThread2(this.activity, this.activity.deviceAdapter.getDevice(i)).start();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show(this.activity, "连接蓝牙设备失败");
            }
        } else if (this.activity.deviceAdapter.getDevice(i).getBondState() == BluetoothDevice.BOND_BONDING) {
            ToastUtil.show(this.activity, "配对中，在在配对成功后再进行操作");
        } else {
            // Starts pairing through reflection
            try {
                Class cls = Class.forName("android.bluetooth.BluetoothDevice");
                if (cls != null) {
                    cls.getMethod("createBond").invoke(this.activity.deviceAdapter.getDevice(i));
                }
                // Discovery restarts after the bond request; an exception in the reflective call
                // skips this step and is only logged.
                this.activity.bluetoothAdapter.startDiscovery();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.activity.deviceAdapter.notifyDataSetChanged();
    }
}
