/*
 * Robolectric tests of the exception screen, built on ScreenTest's helpers and its fake server,
 * which records each submitted report. Each test opens the screen, drives it through its views and
 * checks the text shown, the toasts, the recorded reports or the posted events. Only the
 * submission test registers the class with EventBus, and the three subscriber methods collect what
 * they receive into events.
 */
package com.example.medicalwastes_rest.mvp.view.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.medicalwastes_rest.R;
import com.example.medicalwastes_rest.event.RefaceEvent;
import com.example.medicalwastes_rest.event.RefaceEvent5;
import com.example.medicalwastes_rest.event.RefaceEvent6;
import com.example.medicalwastes_rest.event.ReportedBagEvent;
import com.example.medicalwastes_rest.mvp.view.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2, 3, 4 (the lookup), 10, 11, 12 and 13 against the replacement server. */
public class ExceptionFlowTest extends ScreenTest {
    /**
     * Filled in the order the events arrive, so indexes 0, 1 and 2 follow the order of the
     * submissions.
     */
    private final List<ReportedBagEvent> events = new ArrayList<>();

    /**
     * There is one subscriber per expected event class, and events arrive only while the test is
     * registered.
     */
    @Subscribe
    public void on(RefaceEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(RefaceEvent5 event) {
        events.add(event);
    }

    @Subscribe
    public void on(RefaceEvent6 event) {
        events.add(event);
    }

    /**
     * Clicks submit and returns the toast it shows, which is the validation message whenever the
     * form is incomplete.
     */
    private String commit() {
        screen.rlCommit.performClick();
        return toast();
    }

    @Test
    public void openFromHomeFillsBothGridsWithoutLinks4To8() {
        openFromHome();
        // Both grids hold four items, and the label of the fourth link is checked next.
        assertEquals(4, screen.rvExceptionType.getAdapter().getItemCount());
        assertEquals(4, screen.rvExceptionLink.getAdapter().getItemCount());
        assertEquals("待箱袋绑定", ((TextView) layout(screen.rvExceptionLink).getChildAt(3)).getText().toString());
        assertEquals("张护士", screen.tvApplicantName.getText().toString());
    }

    @Test
    public void listEntryPrefillsBagAndWeight() {
        // openWith takes the origin, then the bag code, the id and the weight that the screen
        // prefills, and then one more value.
        openWith("list_exception", "MW0003", "b3", "2.9", "3");
        assertEquals("MW0003", screen.tvBagCode.getText().toString());
        assertEquals("2.9", screen.tvCheckWeight.getText().toString());
    }

    @Test
    public void scanShowsTheWeightThatTheCheckStatusPicksAndRefusesOtherTypes() {
        openFromHome();
        scan("MW0001");
        // Each scanned bag shows its own weight, taken from the fake server's data for that bag.
        assertEquals("1.5", screen.tvCheckWeight.getText().toString());
        scan("MW0002");
        assertEquals("1.8", screen.tvCheckWeight.getText().toString());
        scan("MW0003");
        assertEquals("2.9", screen.tvCheckWeight.getText().toString());
        // After the weight is cleared, choosing type 0 brings back 2.9, so selecting a type
        // refills the weight from the scanned bag.
        screen.tvCheckWeight.setText(null);
        tapItem(screen.rvExceptionType, 0);
        assertEquals("2.9", screen.tvCheckWeight.getText().toString());
        // A box code is refused with a toast, and the bag scanned before stays in place.
        read("BOX0001");
        waitFor(() -> "二维码扫描有误！请重新扫描医废袋二维码！".equals(toast()));
        assertEquals("MW0003", screen.tvBagCode.getText().toString());
        // Type 2 is then submitted, and the first recorded report carries that bag's code.
        tapItem(screen.rvExceptionType, 2);
        commit();
        waitFor(screen::isFinishing);
        assertEquals("MW0003", server.reports.get(0).get("code").getAsString());
    }

    @Test
    public void submitChecksBagTypeLinkAndWeightInOrder() {
        openFromHome();
        // The checks run in this order: with no bag the toast asks for a scan, with a bag but no
        // type it asks for a type, with type 2 and no link it asks for a link, and with type 0 and
        // an empty weight it asks to reweigh.
        assertEquals(context.getString(R.string.scan_bag_code), commit());
        openWith("list_exception", "MW0001", "b1", "1.5", "7");
        assertEquals(context.getString(R.string.exception_type), commit());
        tapItem(screen.rvExceptionType, 2);
        assertEquals(context.getString(R.string.ecception_link), commit());
        // An empty weight passes every check before the weight check and fails only at that one.
        openWith("list_exception", "MW0001", "b1", "", "1");
        tapItem(screen.rvExceptionType, 0);
        assertEquals("请重新称重", commit());
    }

    @Test
    public void submissionChangesTheBagPostsTheEventOfItsOriginAndCloses() {
        // Registering lets the subscriber methods collect events; the test unregisters at its end.
        EventBus.getDefault().register(this);
        openWith("list_exception", "MW0001", "b1", "3.3", "1");
        tapItem(screen.rvExceptionType, 0);
        commit();
        waitFor(screen::isFinishing);
        assertEquals("上报成功!", toast());
        // The list origin posts RefaceEvent carrying the bag's id, b1.
        assertEquals(RefaceEvent.class, events.get(0).getClass());
        assertEquals("b1", events.get(0).getId());
        openFromHome();
        scan("MW0001");
        // Reopening from home shows the weight from the earlier submission, 3.3 in place of 1.5.
        assertEquals("3.3", screen.tvCheckWeight.getText().toString());
        // From home the bag's link 2 chooses RefaceEvent5; type 3 sets the flag.
        scan("MW0004");
        tapItem(screen.rvExceptionType, 2);
        commit();
        // waitFor polls until the second event arrives instead of assuming it is there once commit
        // returns.
        waitFor(() -> events.size() == 2);
        assertEquals(RefaceEvent5.class, events.get(1).getClass());
        assertTrue(events.get(1).isFlag());
        // The outcheck_exception origin with type index 3 posts RefaceEvent6.
        openWith("outcheck_exception", "MW0003", "b3", "2.9", "3");
        tapItem(screen.rvExceptionType, 3);
        commit();
        waitFor(() -> events.size() == 3);
        assertEquals(RefaceEvent6.class, events.get(2).getClass());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void serverFailuresShowTheirMessageAndAnExpiredSignInOpensLogin() {
        openFromHome();
        read("NOPE");
        // The toast ends with the code that was read, NOPE.
        waitFor(() -> "未找到该二维码：NOPE".equals(toast()));
        // With the stored token set to expired, the load fails; the test then checks the toast,
        // that LoginActivity was started and that the screen is finishing.
        savePref("token", "expired");
        openWith("list_exception", "MW0001", "b1", "1.5", "1");
        assertEquals("登录已过期，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetClearsTheWeightFirstThenTheRest() {
        openWith("list_exception", "MW0001", "b1", "1.5", "1");
        screen.edExceptionType.setText("备注");
        // The first reset clears only the weight and keeps the remark.
        screen.rlPreStep.performClick();
        assertEquals("", screen.tvCheckWeight.getText().toString());
        assertEquals("备注", screen.edExceptionType.getText().toString());
        // The second reset clears the remark and the bag as well, so submit asks for a scan again.
        screen.rlPreStep.performClick();
        assertEquals("", screen.edExceptionType.getText().toString());
        assertEquals(context.getString(R.string.scan_bag_code), commit());
        // With only the weight cleared, type 3 reports the bag's stored weight.
        openWith("list_exception", "MW0001", "b1", "1.5", "1");
        screen.rlPreStep.performClick();
        tapItem(screen.rvExceptionType, 2);
        commit();
        waitFor(screen::isFinishing);
        // A delta of 0 requires exactly 1.5.
        assertEquals(1.5, server.reports.get(0).get("checkWeight").getAsDouble(), 0);
    }

    @Test
    public void backFromTheTitleBarClosesTheScreen() {
        // The first child of the title bar acts as the back button.
        openFromHome();
        ((ViewGroup) screen.title).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        // Leaving this way also stores scanet as true in the temp preferences.
        assertTrue(context.getSharedPreferences("temp", Context.MODE_PRIVATE).getBoolean("scanet", false));
    }
}
