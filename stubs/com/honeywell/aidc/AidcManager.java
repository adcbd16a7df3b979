// Stand-in for the Honeywell AIDC library (a hardware barcode reader, not served anywhere): a plain device stand-in; no read arises by itself.
package com.honeywell.aidc;

import android.content.Context;

public class AidcManager {
    public AidcManager(Context context) {
    }

    public BarcodeReader createBarcodeReader() {
        return new BarcodeReader();
    }
}
