// Stand-in for FastBle (not served anywhere), over Android's own Bluetooth LE classes.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Connects devices by address; its callbacks arrive on the main thread. */
public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();
    private Application context;
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void connect(String mac, BleGattCallback callback) {
        BluetoothDevice device;
        try {
            device = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            post(() -> callback.onConnectFail(new BleDevice(mac), new BleException(e.getMessage())));
            return;
        }
        BleDevice bleDevice = new BleDevice(mac);
        device.connectGatt(context, false, new BluetoothGattCallback() {
            private boolean connected;

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else {
                    gatts.remove(mac);
                    gatt.close();
                    boolean wasConnected = connected;
                    connected = false;
                    post(() -> {
                        if (wasConnected) {
                            callback.onDisConnected(bleDevice);
                        } else {
                            callback.onConnectFail(bleDevice, new BleException("连接失败(" + status + ")"));
                        }
                    });
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                connected = true;
                gatts.put(mac, gatt);
                post(() -> callback.onConnectSuccess(bleDevice, gatt, status));
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                BleNotifyCallback notifyCallback = notifyCallbacks.get(mac);
                if (notifyCallback != null) {
                    post(() -> notifyCallback.onCharacteristicChanged(value));
                }
            }
        });
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        BluetoothGatt gatt = gatts.get(device.getMac());
        // With no connected gatt for the address, or no matching service or characteristic, this
        // stub throws NullPointerException. FastBle instead reports such a failure through the
        // notify callback's failure method.
        BluetoothGattCharacteristic characteristic = gatt.getService(UUID.fromString(serviceUuid)).getCharacteristic(UUID.fromString(notifyUuid));
        notifyCallbacks.put(device.getMac(), callback);
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    public void disconnect(BleDevice device) {
        BluetoothGatt gatt = gatts.remove(device.getMac());
        notifyCallbacks.remove(device.getMac());
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public void disconnectAllDevice() {
        for (String mac : gatts.keySet().toArray(new String[0])) {
            disconnect(new BleDevice(mac));
        }
    }
}
