/*
 * Checks that each input of ExceptionActivity leads to a bag lookup: the hardware reader's
 * listeners, the com.qs.scancode broadcast, a Scan Kit result and a capture screen result. Each
 * lookup is judged by tvBagCode showing the code. The tests also check that the reader is claimed
 * only while the screen is resumed, and that a type with no weight hides the weight row.
 */
package com.example.medicalwastes_rest.mvp.view.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.medicalwastes_rest.R;
import com.example.medicalwastes_rest.mvp.view.main.MainActivity;
import com.honeywell.aidc.BarcodeReader;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 4, 5 (types without weight) and 14: every scan source ends in a bag lookup. */
public class ScanSourcesTest extends ScreenTest {

    private void looksUp(String code) {
        // Waits up to the base class's 15 seconds for tvBagCode to show exactly the code.
        waitFor(() -> code.equals(screen.tvBagCode.getText().toString()));
    }

    @Test
    public void hardwareReadCutsTheSelectPrefixAfterTheEqualsSign() {
        openFromHome();
        // The read is the scan_select_txt text followed by the code, and only MW0001 may reach
        // tvBagCode.
        read(context.getString(R.string.scan_select_txt) + "MW0001");
        looksUp("MW0001");
    }

    @Test
    public void broadcastLooksTheCodeUp() {
        openFromHome();
        context.sendBroadcast(new Intent("com.qs.scancode").putExtra("code", "MW0002"));
        looksUp("MW0002");
    }

    @Test
    public void scanKitStartsFromTheBagCodeWithTheCameraGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openFromHome().tvBagCode.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        // The camera permission is granted, so the bag code click must start Scan Kit at once,
        // with request code 200.
        assertEquals(200, scan.requestCode);
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan("MW0003")));
        looksUp("MW0003");
    }

    @Test
    public void captureScreenResultLooksTheCodeUp() {
        openFromHome();
        // A capture result comes back as request code 0 with the code in the codedContent extra.
        shadowOf(screen).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("codedContent", "MW0004"));
        looksUp("MW0004");
    }

    @Test
    public void readerIsClaimedWhileResumedAndReadsArePausedWithIt() {
        openFromHome();
        BarcodeReader reader = MainActivity.getBarcodeObject();
        // The reader is claimed on resume and released on pause.
        assertTrue(reader.claimed);
        controller.pause();
        assertFalse(reader.claimed);
        // The listener stays registered while the screen is paused, so this read does reach the
        // screen. The screen must ignore it and keep the placeholder text.
        read("MW0001");
        idle();
        assertEquals("请扫描医废码", screen.tvBagCode.getText().toString());
        controller.stop().destroy();
        // Only destroy removes the screen from the reader's listeners.
        assertFalse(reader.barcodeListeners.contains(screen));
    }

    @Test
    public void typeThatNeedsNoWeightHidesTheWeightRow() {
        openFromHome();
        tapItem(screen.rvExceptionType, 0);
        assertEquals(View.VISIBLE, screen.llWeight.getVisibility());
        // Type 0 shows llWeight and type 2 hides it, and after type 2 tvTips shows the commit
        // text.
        tapItem(screen.rvExceptionType, 2);
        assertEquals(View.GONE, screen.llWeight.getVisibility());
        assertEquals(context.getString(R.string.commit), screen.tvTips.getText().toString());
    }
}
