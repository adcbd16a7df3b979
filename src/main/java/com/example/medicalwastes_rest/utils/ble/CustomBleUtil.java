/*
 * One shared instance holds the listener and the connected device. setOnBleListener must be called
 * before connectBle, because every callback calls the listener directly. The connected device is
 * set when a connection succeeds and cleared on disconnect, and only while it is held does
 * disConnect act.
 */
package com.example.medicalwastes_rest.utils.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/**
 * Weighs with the scale at a known address: connects it, subscribes to its notifying
 * characteristic and hands each reading, the text the scale sends, to onReceiveData.
 */
public class CustomBleUtil {
    /**
     * Created lazily on the first call to getInstance; the Context passed there is not used.
     */
    private static CustomBleUtil instance;
    private OnBleListener listener;
    /**
     * Set in onConnectSuccess and cleared in onDisConnected or disConnect.
     */
    private BleDevice connected;

    public static CustomBleUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CustomBleUtil();
        }
        return instance;
    }

    public void setOnBleListener(OnBleListener listener) {
        this.listener = listener;
    }

    public void connectBle(String mac) {
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Passes back the requested address so the listener knows which connection failed.
                listener.onConnectedFail(exception.getDescription(), mac);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                connected = bleDevice;
                listener.onConnected(bleDevice);
                // Walks the services in the order the GATT reports them and subscribes to only the
                // first characteristic that can notify.
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        // A bit test against PROPERTY_NOTIFY (0x10): properties 0x12, read plus
                        // notify, pass, while 0x02, read only, does not.
                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            BleManager.getInstance().notify(bleDevice, service.getUuid().toString(), characteristic.getUuid().toString(), new BleNotifyCallback() {
                                @Override
                                public void onCharacteristicChanged(byte[] data) {
                                    // The bytes are decoded with the platform default charset and
                                    // trimmed, so surrounding whitespace and line ends are
                                    // dropped.
                                    listener.onReceiveData(new String(data).trim());
                                }
                            });
                            // Returning leaves both loops, so a device with several notifying
                            // characteristics still gets one subscription; if none can notify, no
                            // readings ever arrive.
                            return;
                        }
                    }
                }
            }

            @Override
            public void onDisConnected(BleDevice device) {
                // Cleared so that a later disConnect does nothing.
                connected = null;
                listener.onDisConnected();
            }
        });
    }

    public void disConnect() {
        if (connected != null) {
            BleManager.getInstance().disconnect(connected);
            // Cleared so that a second call does nothing.
            connected = null;
        }
    }

    /** The scale is connected by its address, so no scan runs to stop. */
    public void stopScan() {
    }

    /**
     * connectBle calls only onConnected, onConnectedFail, onDisConnected and onReceiveData; this
     * class never calls the other three.
     */
    public interface OnBleListener {
        void onScaningBle(BleDevice bleDevice);

        void onTimeOutReturn();

        void onReceiveData(String data);

        void onConnected(BleDevice bleDevice);

        void onConnectedFail(String err, String bleMac);

        void onDisConnected();

        void onResetConnect();
    }
}
