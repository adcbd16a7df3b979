// Stand-in for the HMS scan kit (a camera scanner, not served anywhere): a plain stand-in.
// The kit's scan screen: there is no camera scanner here, so it closes without a result.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

public class ScanKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
