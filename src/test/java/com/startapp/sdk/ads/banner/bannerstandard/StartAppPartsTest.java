/*
 * Tests VisibilityPoller and the click listener of BannerStandard under Robolectric, moving time
 * forward by idling the main Looper. The poller tests record every value the callback receives in
 * reports and check it after set amounts of simulated time. The click test sets the banner's h and
 * i fields, clicks a url, then checks for log lines under e.TAG and for a started activity.
 */
package com.startapp.sdk.ads.banner.bannerstandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.sdk.adsbase.infoevents.e;
import com.startapp.sdk.adsbase.k.VisibilityPoller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The two StartApp pieces kept in src/main. */
@RunWith(RobolectricTestRunner.class)
public class StartAppPartsTest {
    /**
     * JUnit builds a new test instance per method, so each test starts with an empty list.
     */
    private final List<Boolean> reports = new ArrayList<>();

    private static void pass(int millis) {
        // Runs the main-looper tasks that fall due within the given milliseconds of simulated
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View shownView() {
        // The view is attached to a fully set-up activity, and the looper is idled so layout
        // finishes before polling starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void pollerReportsVisibilityEvery100msUntilTheCallbackStops() {
        View view = shownView();
        // ArrayList.add always returns true, so the callback returns true for the first two
        // reports and false on the third, once the size reaches 3.
        new VisibilityPoller(view, 50, isVisible -> reports.add(isVisible) && reports.size() < 3);
        // Nothing is reported at 99 ms; the first report arrives at exactly 100 ms.
        pass(99);
        assertTrue(reports.isEmpty());
        pass(1);
        assertEquals(List.of(true), reports);
        view.setVisibility(View.GONE);
        // After the view is set to GONE, the next tick reports false.
        pass(100);
        assertEquals(List.of(true, false), reports);
        pass(600);
        // Still three after 600 more ms, so the callback's false result stopped further reports.
        assertEquals(3, reports.size());
    }

    @Test
    public void cancelStopsThePoller() {
        // reports::add always returns true, so only cancel can stop this poller.
        VisibilityPoller poller = new VisibilityPoller(shownView(), 50, reports::add);
        pass(200);
        poller.cancel();
        pass(500);
        // The reports at 100 and 200 ms arrive, and none come after cancel.
        assertEquals(List.of(true, true), reports);
    }

    @Test
    public void aCollectedViewIsNotVisible() {
        // This view is never attached, and only the local variable holds it strongly.
        View view = new View(RuntimeEnvironment.getApplication());
        WeakReference<View> probe = new WeakReference<>(view);
        new VisibilityPoller(view, 0, reports::add);
        // Dropping the only strong reference lets the view be collected while the poller still
        // exists.
        view = null;
        // System.gc is only a request, so it is retried up to 50 times until the weak reference
        // clears.
        for (int i = 0; i < 50 && probe.get() != null; i++) {
            System.gc();
        }
        assertNull(probe.get());
        pass(100);
        // The first tick after collection reports false.
        assertEquals(List.of(false), reports);
    }

    private boolean click(boolean h, boolean i, String url) {
        // A new banner and a cleared log on each call mean that reported() reflects only this
        // click.
        BannerStandard banner = new BannerStandard(RuntimeEnvironment.getApplication());
        banner.h = h;
        banner.i = i;
        ShadowLog.clear();
        return banner.urlClickListener.onClickEvent(url);
    }

    private static boolean reported() {
        return !ShadowLog.getLogsForTag(e.TAG).isEmpty();
    }

    private static String opened() {
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by the latest click.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void urlClickReportsFakeClicksAndOpensOnlyWhenAllowed() {
        // The four cases expect the following. With h and i both false, the click returns true,
        // logs and opens the url. With only i true, it returns false and logs but opens nothing.
        // With both true, it returns true and opens without logging. With h true and a null url,
        // it returns false and does nothing.
        String url = "https://ads.example/landing";
        assertTrue(click(false, false, url));
        assertTrue(reported());
        assertEquals(url, opened());

        assertFalse(click(false, true, url));
        assertTrue(reported());
        assertNull(opened());

        assertTrue(click(true, true, url));
        assertFalse(reported());
        assertEquals(url, opened());

        assertFalse(click(true, false, null));
        assertFalse(reported());
        assertNull(opened());
    }
}
