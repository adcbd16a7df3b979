/*
 * Base for the Robolectric tests of ExceptionActivity. Before each test it clears FileProvider's
 * static roots and starts WasteServer on the ports of the base_url and ocr_url resources. It also
 * saves a token and a user name in the temp preferences, and it stops the server after the test.
 * The screen is opened either through MainActivity's button or with a list-entry bundle, and the
 * opener waits until both grids have adapters or the screen is finishing. waitFor alternates
 * running the main looper with short sleeps, so answers from other threads can arrive, and fails
 * after 15 seconds.
 */
package com.example.medicalwastes_rest.mvp.view.exception;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.base.CommonData;
import com.example.medicalwastes_rest.R;
import com.example.medicalwastes_rest.mvp.view.main.MainActivity;
import com.honeywell.aidc.BarcodeReadEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.WasteServer;

/** Runs the replacement server, signs in as the larger app would, and opens the screen as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Every helper and subclass reads resources, preferences and the cache folder through this
     * application context.
     */
    protected final Context context = RuntimeEnvironment.getApplication();
    protected WasteServer server;
    protected ActivityController<ExceptionActivity> controller;
    protected ExceptionActivity screen;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps its roots for the process, but each test has its own cache folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Uri.getPort returns -1 when a URL names no port, so both resources must spell out their
        // ports.
        server = new WasteServer(port(R.string.base_url), port(R.string.ocr_url));
        savePref("token", "demo-token");
        savePref("user_name", "张护士");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected int port(int url) {
        return Uri.parse(context.getString(url)).getPort();
    }

    protected void savePref(String key, String value) {
        // commit writes synchronously, so the screen sees the value as soon as it opens.
        context.getSharedPreferences("temp", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** The launcher, then its button: the screen opened from home. Both open it with its grids loaded. */
    protected ExceptionActivity openFromHome() {
        // setupActivity takes MainActivity to resumed. The button's started intent is only
        // recorded by Robolectric, and open launches it.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnException).performClick();
        open(shadowOf(main).getNextStartedActivity());
        return screen;
    }

    /** As a list entry opens it, with its bag, weight and link. */
    protected ExceptionActivity openWith(String link, String code, String id, String weight, String selectLink) {
        Robolectric.setupActivity(MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CommonData.EXCEPTION_LINK, link);
        bundle.putString("code", code);
        bundle.putString("id", id);
        bundle.putString("weight", weight);
        bundle.putString("select_link", selectLink);
        // The screen receives the five values as one Bundle under EXCEPTION_TAG.
        open(new Intent(context, ExceptionActivity.class).putExtra(CommonData.EXCEPTION_TAG, bundle));
        return screen;
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(ExceptionActivity.class, intent).setup();
        screen = controller.get();
        // && binds tighter than ||, so the wait ends when both adapters are set, or on its own
        // when the screen is finishing, for example after an error.
        waitFor(() -> screen.rvExceptionType.getAdapter() != null && screen.rvExceptionLink.getAdapter() != null || screen.isFinishing());
    }

    /** A read of the hardware reader. */
    protected static void read(String code) {
        // Calls every registered listener directly on the test thread, as a hardware read would.
        // The stub reader never produces reads itself.
        MainActivity.getBarcodeObject().barcodeListeners.forEach(l -> l.onBarcodeEvent(new BarcodeReadEvent(code)));
    }

    /** Reads a bag and waits for the screen to take it and reload the links. */
    protected void scan(String code) {
        // The current links adapter is kept so the wait can tell when the screen has replaced it.
        Object links = screen.rvExceptionLink.getAdapter();
        read(code);
        waitFor(() -> code.equals(screen.tvBagCode.getText().toString()) && screen.rvExceptionLink.getAdapter() != links);
    }

    protected static RecyclerView layout(RecyclerView grid) {
        idle();
        // Measures at an exact width of 1080 pixels, with height spec 0, which is UNSPECIFIED
        // mode. Without this layout, RecyclerView creates no view holders and the lookup below
        // returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    protected static void tapItem(RecyclerView grid, int position) {
        // Throws NullPointerException if the position was not laid out.
        layout(grid).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    protected static void idle() {
        // Advances the main looper clock by 10 ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Lets the main thread take the server's answers until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the answers come from real threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks already queued on the main thread. The sleep then gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String toast() {
        // Returns null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
