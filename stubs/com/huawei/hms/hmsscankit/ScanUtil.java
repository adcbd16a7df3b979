// Stand-in for the HMS scan kit (a camera scanner, not served anywhere): a plain stand-in.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    /** Result extra: the HmsScan read. */
    public static final String RESULT = "SCAN_RESULT";

    /** Starts the kit's scan screen; its result comes back under requestCode. */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class).putExtra("scanTypes", options.scanTypes), requestCode);
        return 0;
    }
}
