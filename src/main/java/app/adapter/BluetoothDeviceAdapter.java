/*
 * Lists Bluetooth devices for selection, with one row per device showing its name, address and a
 * pairing status text. Devices are added one at a time and duplicates are skipped, so repeated
 * discovery results for the same device appear only once. Each new device refreshes the list.
 */
package app.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;

public class BluetoothDeviceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList devices;
    private LayoutInflater inflater;


    public BluetoothDeviceAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        devices = new ArrayList();
    }

    public BluetoothDevice getDevice(int position) {
        return (BluetoothDevice) devices.get(position);
    }


    public void addDevice(BluetoothDevice device) {
        // BluetoothDevice equality compares hardware addresses, so a device reported twice is
        // listed only once and the list is not redrawn for it.
        if (!devices.contains(device)) {
            devices.add(device);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BluetoothDeviceHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the row's layout parameters
            // take effect.
            convertView = inflater.inflate(R.layout.bluetoothlistitem, parent, false);
            holder = new BluetoothDeviceHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.bondStateView = (TextView) convertView.findViewById(R.id.BondState);
            convertView.setTag(holder);
        } else {
            holder = (BluetoothDeviceHolder) convertView.getTag();
        }
		/*
		 * 数据显示到控件上
		 */
        holder.nameView.setText(((BluetoothDevice) devices.get(position)).getName());
        holder.addressView.setText(((BluetoothDevice) devices.get(position)).getAddress());

        // 12 and 11 are BluetoothDevice.BOND_BONDED and BOND_BONDING; any other state, such as not
        // bonded, shows a prompt to tap to pair.
        if (((BluetoothDevice) devices.get(position)).getBondState() == 12) {
            holder.bondStateView.setText("已配对");
        } else if (((BluetoothDevice) devices.get(position)).getBondState() == 11) {
            holder.bondStateView.setText("配对中");
        } else {
            holder.bondStateView.setText("点击进行配对");
        }
        return convertView;
    }

}
