// Stand-in for FastBle (not served anywhere), over Android's own Bluetooth LE classes.
package com.clj.fastble.callback;

public abstract class BleNotifyCallback {
    public abstract void onCharacteristicChanged(byte[] data);
}
