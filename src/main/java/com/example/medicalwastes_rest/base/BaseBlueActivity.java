/*
 * Base for screens that take readings from a BLE scale. A subclass needs to bind
 * BaseBluetoothLeService with mServiceConnection and register mGattUpdateReceiver with
 * makeGattUpdateIntentFilter. mDeviceAddress must be set before binding, because the connection
 * callback connects to it right away. After that, connection changes arrive as getConnectionState
 * and readings as getData.
 */
package com.example.medicalwastes_rest.base;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ExpandableListView;

import com.example.medicalwastes_rest.base.bluetooth.BaseBluetoothLeService;

/**
 * A screen that weighs through the bound BaseBluetoothLeService: once bound, the service connects
 * the scale at mDeviceAddress, and its broadcasts come back as getConnectionState and getData.
 */
public abstract class BaseBlueActivity extends BaseActivity {
    protected static final String TAG = "BaseBlueActivity";
    protected BluetoothAdapter mBluetoothAdapter;
    protected String mDeviceName;
    protected String mDeviceAddress;
    protected BaseBluetoothLeService mBluetoothLeService;
    protected ExpandableListView mGattServicesList;
    /**
     * Returns false, so it consumes no child clicks and the list handles them as usual.
     */
    protected final ExpandableListView.OnChildClickListener servicesListClickListner = (parent, v, groupPosition, childPosition, id) -> false;

    protected final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothLeService = ((BaseBluetoothLeService.LocalBinder) service).getService();
            getBluetoothLeService(mBluetoothLeService);
            // connect returns false and opens nothing when mDeviceAddress is empty, so it must
            // hold the scale's address by now.
            mBluetoothLeService.connect(mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service goes away, so later uses must check for null.
            mBluetoothLeService = null;
        }
    };

    protected final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String address = intent.getStringExtra(BaseBluetoothLeService.EXTRA_ADDRESS);
            String action = intent.getAction();
            if (BaseBluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                getConnectionState(address, true);
            } else if (BaseBluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                getConnectionState(address, false);
            } else if (BaseBluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                // getData receives the reading text, the characteristic's UUID, the address that
                // sent it and the address this screen asked for, so a subclass can compare the
                // last two.
                getData(intent.getStringExtra(BaseBluetoothLeService.EXTRA_DATA), intent.getStringExtra(BaseBluetoothLeService.EXTRA_UUID), address, mDeviceAddress);
            }
        }
    };

    /**
     * Matches the three actions the service broadcasts; use it when registering
     * mGattUpdateReceiver.
     */
    protected static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter(BaseBluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BaseBluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BaseBluetoothLeService.ACTION_DATA_AVAILABLE);
        return filter;
    }

    public abstract void getConnectionState(String deviceId, boolean isConnect);

    public abstract void getData(String receiverData, String dataInfoStr, String macAddress, String deviceId);

    public abstract void getConnectionInfo(String deviceName, String deviceId);

    /**
     * Hook that runs with the service once it is bound, just before connect; it does nothing by
     * default.
     */
    public void getBluetoothLeService(BaseBluetoothLeService bluetoothLeService) {
    }
}
