// Stand-in for the Honeywell AIDC library (a hardware barcode reader, not served anywhere): a plain device stand-in; no read arises by itself.
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeReader {
    public final List<BarcodeListener> barcodeListeners = new ArrayList<>();
    public final List<TriggerListener> triggerListeners = new ArrayList<>();
    public final Map<String, Object> properties = new HashMap<>();
    public boolean claimed;

    public void addBarcodeListener(BarcodeListener listener) {
        barcodeListeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        barcodeListeners.remove(listener);
    }

    public void addTriggerListener(TriggerListener listener) {
        triggerListeners.add(listener);
    }

    public void removeTriggerListener(TriggerListener listener) {
        triggerListeners.remove(listener);
    }

    public void setProperty(String key, String value) throws UnsupportedPropertyException {
        properties.put(key, value);
    }

    public void setProperties(Map<String, Object> values) {
        properties.putAll(values);
    }

    public void claim() throws ScannerUnavailableException {
        // This stub only sets the flag and never throws, whereas the Honeywell reader's claim
        // fails with ScannerUnavailableException when the scanner cannot be claimed.
        claimed = true;
    }

    public void release() {
        claimed = false;
    }

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }
}
