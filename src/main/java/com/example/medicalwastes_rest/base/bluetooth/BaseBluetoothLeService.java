/*
 * Runs as a bound service that keeps one GATT connection at a time. connect closes any earlier
 * connection and opens one to the given address. Once connected, the callback broadcasts the
 * change and discovers services, then turns on notifications for each notifying characteristic.
 * Each notified value is then broadcast as trimmed text with its UUID. Every broadcast carries the
 * device's address in EXTRA_ADDRESS, so receivers can tell devices apart.
 */
package com.example.medicalwastes_rest.base.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Connects a scale by GATT, subscribes to its notifying characteristics and broadcasts the
 * connection changes and each reading (the text the scale sends).
 */
public class BaseBluetoothLeService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.example.medicalwastes_rest.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.medicalwastes_rest.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.medicalwastes_rest.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String EXTRA_UUID = "EXTRA_UUID";
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    /**
     * The standard Client Characteristic Configuration descriptor, which is written to make the
     * device start sending notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final IBinder binder = new LocalBinder();
    /**
     * The one open connection, replaced on each connect.
     */
    private BluetoothGatt bluetoothGatt;

    public class LocalBinder extends Binder {
        public BaseBluetoothLeService getService() {
            return BaseBluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** False when no address is given. */
    public boolean connect(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (bluetoothGatt != null) {
            // The old connection is closed first, because the field is about to be overwritten and
            // the old handle would otherwise stay open.
            bluetoothGatt.close();
        }
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // autoConnect false asks for a direct connection now. The outcome comes later in
        // gattCallback, so true only means the attempt started.
        bluetoothGatt = manager.getAdapter().getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return true;
    }

    private void broadcast(Intent intent, BluetoothGatt gatt) {
        sendBroadcast(intent.putExtra(EXTRA_ADDRESS, gatt.getDevice().getAddress()));
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any state other than STATE_CONNECTED is broadcast as a disconnect.
            boolean connected = newState == BluetoothProfile.STATE_CONNECTED;
            broadcast(new Intent(connected ? ACTION_GATT_CONNECTED : ACTION_GATT_DISCONNECTED), gatt);
            if (connected) {
                // Services are discovered only after connecting, because notifications can be set
                // up only once the characteristics are known.
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        // This turns on local delivery of notifications; the descriptor write
                        // below tells the device to send them.
                        gatt.setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The bytes are decoded in the platform's default charset and trimmed, so bytes of "
            // 12.34 " are broadcast as "12.34".
            broadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, new String(characteristic.getValue()).trim())
                    .putExtra(EXTRA_UUID, characteristic.getUuid().toString()), gatt);
        }
    };
}
