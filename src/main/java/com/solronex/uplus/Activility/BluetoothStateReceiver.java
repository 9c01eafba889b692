/*
 * Receives Bluetooth broadcasts for BluetoothMain and updates its screen. Found devices go into
 * deviceAdapter, and discovery start and finish toggle the progress bar. Bond changes show a toast
 * naming the device, and adapter power changes update the status text. When the adapter comes on,
 * discovery starts again. Every broadcast, matched or not, ends with the device list being
 * redrawn.
 */
package com.solronex.uplus.Activility;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import Util.ToastUtil;
import Util.ApiHelper;

class BluetoothStateReceiver extends BroadcastReceiver {
    final BluetoothMain activity;

    BluetoothStateReceiver(BluetoothMain bluetoothMain) {
        this.activity = bluetoothMain;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.bluetooth.device.action.FOUND".equals(intent.getAction())) {
            // The action strings are the literal values of the BluetoothDevice and
            // BluetoothAdapter constants, and the device is read from the standard device extra.
            this.activity.deviceAdapter.addDevice((BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE"));
        } else if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(intent.getAction())) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(intent.getAction())) {
            this.activity.progressBar.setVisibility(View.GONE);
        } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(intent.getAction())) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // Only the bonded and none states produce a toast; a change into the bonding state
            // shows nothing.
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                ToastUtil.show(this.activity, ApiHelper.joinValues(new String[]{bluetoothDevice.getName(), "已经配对成功，可选择进行打印操作"}));
            } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                ToastUtil.show(this.activity, ApiHelper.joinValues(new String[]{bluetoothDevice.getName(), "配对失败！"}));
            }
        } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
            // The power state is read from the adapter itself, not from the intent's extras.
            if (this.activity.bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                this.activity.statusText.setText("蓝牙已关闭");
                this.activity.progressBar.setVisibility(View.GONE);
            } else if (this.activity.bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                this.activity.statusText.setText("可操作蓝牙设备！");
                this.activity.bluetoothAdapter.startDiscovery();
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }
        }
        this.activity.deviceAdapter.notifyDataSetChanged();
    }
}
