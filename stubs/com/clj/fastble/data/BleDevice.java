// Stand-in for FastBle (not served anywhere), over Android's own Bluetooth LE classes.
package com.clj.fastble.data;

public class BleDevice {
    private final String mac;

    public BleDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
