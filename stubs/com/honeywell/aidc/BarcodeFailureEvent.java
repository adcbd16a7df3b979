// Stand-in for the Honeywell AIDC library (a hardware barcode reader, not served anywhere): a plain device stand-in; no read arises by itself.
package com.honeywell.aidc;

public class BarcodeFailureEvent {
}
