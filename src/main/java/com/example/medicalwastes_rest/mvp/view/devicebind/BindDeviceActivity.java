/*
 * Builds its list view in code, with no layout resource, and shows each paired device's name and
 * address on two lines. A row's position indexes straight into devices, because names was filled
 * from devices in the same order.
 */
package com.example.medicalwastes_rest.mvp.view.devicebind;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.common.base.CommonData;
import com.example.common.uitls.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/** Lists the paired Bluetooth devices; the one tapped is saved as the scale and the screen closes. */
public class BindDeviceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences have to be initialized before the click handler saves an address.
        PreferencesUtil.init(this);
        // Copying the bonded set into a list gives it fixed positions to index by; with no paired
        // devices the list, and so the screen, is empty.
        List<BluetoothDevice> devices = new ArrayList<>(((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter().getBondedDevices());
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            names.add(device.getName() + "\n" + device.getAddress());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped row's position picks the matching device, because both lists came from
            // one loop.
            PreferencesUtil.saveStringByTemp(CommonData.BLE_FU_RI_WEIGHT_MAC, devices.get(position).getAddress());
            finish();
        });
        setContentView(listView);
    }
}
