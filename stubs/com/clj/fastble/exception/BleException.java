// Stand-in for FastBle (not served anywhere), over Android's own Bluetooth LE classes.
package com.clj.fastble.exception;

public class BleException {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
