package com.example.medicalwastes_rest.utils.ble;

import android.content.Context;

import com.clj.fastble.BleManager;

/** Releases every Bluetooth LE device that the screens connected. */
public class BleUtil {
    private static final BleUtil instance = new BleUtil();

    public static BleUtil getInstance(Context context) {
        return instance;
    }

    /** Devices are connected by address, so no scan runs to stop. */
    public void stopScan() {
    }

    public void disConnect() {
        BleManager.getInstance().disconnectAllDevice();
    }
}
