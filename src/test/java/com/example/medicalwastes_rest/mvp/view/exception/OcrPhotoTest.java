/*
 * Drives the OCR weighing path of ExceptionActivity by playing the camera and checking the popup
 * that shows the recognised weight. takeOcrPhoto saves a scale address that never sends a reading,
 * so OCR becomes available after three seconds. shoot then answers the camera request: it copies a
 * test photo into the cache file named by the request's output Uri and returns RESULT_OK. popup
 * waits for a newly shown PopupWindow, and answer clicks a button on the latest AlertDialog. The
 * tests cover using a reading, refusing a reading over 100, retaking and typing a weight, a server
 * started with 0 as its second port, and uploading an evidence photo with the report.
 */
package com.example.medicalwastes_rest.mvp.view.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.common.base.CommonData;
import com.example.medicalwastes_rest.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import stubserver.WasteServer;

/** Jobs 8 and 9: the test plays the camera with photos of a scale that shows 12.34 or 123.45. */
public class OcrPhotoTest extends ScreenTest {

    /** No scale answers, so OCR is offered; its photo is taken. */
    private void takeOcrPhoto(String photo) throws Exception {
        // A saved address that never delivers a reading is what turns on tvOcr, as ScaleTest
        // checks. Item 0 of the type grid is a type that shows the weight row.
        savePref(CommonData.BLE_WEIGHT_MAC, "AA:BB:CC:DD:EE:02");
        openFromHome();
        tapItem(screen.rvExceptionType, 0);
        // Advances the main looper's clock by three seconds, so the delayed step that enables
        // tvOcr runs before the click.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        screen.tvOcr.performClick();
        shoot(photo);
    }

    /** Writes the picture that the camera was asked for and returns RESULT_OK. */
    private void shoot(String photo) throws Exception {
        // The camera request may be made after some main-thread work. Peeking leaves the request
        // queued so the next line can still take it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes directly into this test's cache folder, under the Uri's last path segment.
        // Files.copy is called without REPLACE_EXISTING, so it throws if that file already exists.
        Files.copy(Paths.get("src/test/data/" + photo), new File(context.getCacheDir(), out.getLastPathSegment()).toPath());
        // The result carries no data, so the screen must read the photo from the file it named in
        // EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /**
     * Waits until the latest popup is a different one from after and is showing. Pass null for the
     * first popup, or the previous popup to wait for its replacement.
     */
    private View popup(PopupWindow after) {
        waitFor(() -> latestPopup() != after && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        // Robolectric's application shadow records the most recently shown PopupWindow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    private static void answer(int button) {
        // The first idle lets the dialog be created before its button is fetched. The second idle
        // runs whatever the click posts.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void ocrPhotoEndsAfterUseAndConfirmInTheWeightField() throws Exception {
        takeOcrPhoto("weight-12.34.png");
        View popup = popup(null);
        assertEquals("12.34", text(popup, R.id.tvResult));
        // tvUse opens a confirmation dialog, and only its positive button copies the reading into
        // tvCheckWeight.
        popup.findViewById(R.id.tvUse).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("12.34", screen.tvCheckWeight.getText().toString());
        // A reading above 100 is refused, and the popup's buttons still work.
        takeOcrPhoto("weight-123.45.png");
        popup = popup(latestPopup());
        assertEquals("识别重量不能超出称重范围！", toast());
        // mImgClose must still dismiss the popup after the refusal.
        popup.findViewById(R.id.mImgClose).performClick();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void typedInputAfterARetakeRefusesEmptyMalformedAndWholeNumbers() throws Exception {
        takeOcrPhoto("weight-12.34.png");
        // The first popup is kept so the wait after the retake can tell the retake's popup apart
        // from it.
        PopupWindow first = latestPopup();
        // tvRec asks the camera again, so shoot has to answer a second request.
        popup(null).findViewById(R.id.tvRec).performClick();
        shoot("weight-12.34.png");
        View popup = popup(first);
        popup.findViewById(R.id.tvInput).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.llInput).getVisibility());
        EditText input = popup.findViewById(R.id.edInput);
        // Empty text and a lone dot get the same fill-in toast. "12" is refused for lacking
        // decimals. "12.5" is accepted and shown padded to "12.50", so one decimal place passes.
        popup.findViewById(R.id.tvOk).performClick();
        assertEquals("请填写识别重量！", toast());
        input.setText(".");
        popup.findViewById(R.id.tvOk).performClick();
        assertEquals("请填写识别重量！", toast());
        input.setText("12");
        popup.findViewById(R.id.tvOk).performClick();
        assertEquals("小数点后保留两位！", toast());
        input.setText("12.5");
        popup.findViewById(R.id.tvOk).performClick();
        assertEquals("12.50", text(popup, R.id.tvResult));
        // Declining the typed weight brings the popup back with it.
        PopupWindow typed = latestPopup();
        popup.findViewById(R.id.tvUse).performClick();
        // After the negative button a new popup appears. popup(typed) waits for it and reads the
        // kept value from it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("12.50", text(popup(typed), R.id.tvResult));
    }

    @Test
    public void withNoTokenTheErrorDialogClosesTheScreen() throws Exception {
        // The old server must stop before a new one takes the same base_url port. Here the second
        // port argument is 0 instead of the OCR port.
        server.stop();
        server = new WasteServer(port(R.string.base_url), 0);
        takeOcrPhoto("weight-12.34.png");
        // The error dialog's positive button must finish the activity.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void evidencePhotoIsUploadedShownAndSentWithTheReport() throws Exception {
        // With both permissions granted, tapping mImgAdd goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openWith("list_exception", "MW0001", "b1", "1.5", "1");
        // The original icon is kept so the wait below can detect when the uploaded photo replaces
        // it.
        Drawable icon = screen.mImgAdd.getDrawable();
        screen.mImgAdd.performClick();
        shoot("weight-12.34.png");
        waitFor(() -> screen.mImgAdd.getDrawable() != icon);
        // Type 2 hides the weight row, as ScanSourcesTest shows, so the commit can go ahead with
        // no weight.
        tapItem(screen.rvExceptionType, 2);
        screen.rlCommit.performClick();
        waitFor(screen::isFinishing);
        // The first report received by the test server must carry pic as base_url followed by
        // files/1.jpg.
        assertEquals(context.getString(R.string.base_url) + "files/1.jpg", server.reports.get(0).get("pic").getAsString());
    }
}
