/*
 * Robolectric tests drive ADCsjHandler against the stub SDK. Listener outcomes are appended to
 * heard, and host close calls are counted in closes. The main looper is idled so that posted SDK
 * answers and ad events are delivered. Tracking points are checked by reading the PointTime log.
 */
package io.dcloud.feature.ad.csj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ADCsjHandlerTest implements ADBaseHandler.OnAdsRequestListener {

    private static final String BUNDLE = "_adio.dcloud.feature.ad.dcloud.ADHandler";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each success appends "success " and each failure its result code, so the order of outcomes
     * reads as one string.
     */
    private String heard = "";
    private int closes;

    public void success(ADBaseHandler h) { heard += "success "; }

    public void fail(ADBaseHandler h) { heard += h.getResult().optInt("code") + " "; }

    /**
     * SP is a static map that lives across tests, and some tests change csj_appid or _fs_, so both
     * are reset before every test.
     */
    @Before
    public void settings() {
        SP.setBundleData(BUNDLE, "csj_appid", "5001");
        // With _fs_ at "0" the icon strip is shown; the splash test sets "1" and expects it
        // hidden.
        SP.setBundleData(BUNDLE, "_fs_", "0");
    }

    private ADCsjHandler pull(String codeId) {
        ADCsjHandler handler = new ADCsjHandler();
        // The code id serves as both arguments, so it also becomes the key in show_<id>_csj.
        handler.setAdData(codeId, codeId);
        handler.pullAds(activity, "app1", this);
        return handler;
    }

    private static void idle() {
        // Runs only tasks already due: the stub init and load answers and the onAdShow post. The 5
        // s time-over stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdCsjSplashView splash(ADCsjHandler handler) {
        AdCsjSplashView view = (AdCsjSplashView) handler.onCreateSplash(activity, "", (code, data) -> ++closes);
        // Attaching the view fires the stub ad's onAttachedToWindow, which posts onAdShow; the
        // idle below delivers it.
        activity.setContentView(view);
        idle();
        return view;
    }

    private static ViewGroup ad(AdCsjSplashView view) {
        // Child 0 is the ad container, and its child 0 is the ad's own view, whose children are
        // the text block (0) and Skip (1).
        return (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
    }

    private static String takePoints() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The stub pool has one thread that runs tasks in turn, so this countdown runs after every
        // earlier queued task, including any point commits. The wait is capped at 5 s.
        ThreadPool.self().addThreadTask(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        String types = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PointTime")) {
            // A log message such as "appid=app1 tid=68 adid=887003 type=40 mediaId=5001 ..."
            // becomes "40 ".
            types += item.msg.replaceAll(".* type=(\\d+) .*", "$1 ");
        }
        // Clearing the log means the next call sees only newer points.
        ShadowLog.clear();
        return types;
    }

    @Test
    public void goodPullSucceedsAndIsRecorded() throws Exception {
        ADCsjHandler handler = pull("887001");
        // Without this idle the posted init and load answers would not arrive, and heard would
        // still be "".
        idle();
        assertEquals("success ", heard);
        // mediaId is the stored csj_appid and slotId the code id.
        assertEquals("5001", handler.getResult().getString("mediaId"));
        assertEquals("887001", handler.getResult().getString("slotId"));
        assertEquals("68", handler.getResult().getString("tid"));
    }

    @Test
    public void failuresReachTheListenerWithTheirCode() {
        pull("");
        pull("bad-id");
        // 40006 is the stub loader's error for a code id that is not all digits. The last two
        // pulls are not followed by an idle, so those failures are reported within pullAds itself.
        idle();
        String abi = Build.CPU_ABI;
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        try {
            pull("887001");
        } finally {
            // Restored in finally so later tests see the real ABI.
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
        SP.setBundleData(BUNDLE, "csj_appid", "");
        pull("887001");
        assertEquals("-9999 40006 -9999 -9999 ", heard);
    }

    @Test
    public void splashShowsTheAdWhicheverComesFirstAndTheStripUnlessFull() {
        // The splash is built before any idle, so the ad arrives after the view exists; in the
        // second case the load completes first.
        AdCsjSplashView view = splash(pull("887001"));
        assertTrue(ad(view).isShown());
        assertTrue(view.bottomIcon.isShown());

        SP.setBundleData(BUNDLE, "_fs_", "1");
        ADCsjHandler handler = pull("887001");
        idle();
        view = splash(handler);
        assertTrue(ad(view).isShown());
        assertFalse(view.bottomIcon.isShown());
    }

    @Test
    public void adEventsCommitPointsAndClose() throws Exception {
        // Drains points logged by earlier tests.
        takePoints();
        ADCsjHandler handler = pull("887003");
        AdCsjSplashView view = splash(handler);
        // Clicks the text block, which fires onAdClicked.
        ad(view).getChildAt(0).performClick();
        assertEquals("40 41 ", takePoints());
        assertEquals("1", SP.getBundleData(BUNDLE, "show_887003_csj"));
        // A click alone does not close; the host close that follows goes through at once.
        assertEquals(0, closes);
        assertTrue(handler.onSplashClose(view));
        assertEquals(1, closes);

        handler = pull("887001");
        view = splash(handler);
        // The host asks first and the ad keeps running, so the later click is what closes it.
        handler.onSplashClose(view);
        ad(view).getChildAt(0).performClick();
        assertEquals(2, closes);
        // Pressing Skip closes without any host request.
        ad(splash(pull("887001"))).getChildAt(1).performClick();
        assertEquals(3, closes);
    }

    @Test
    public void hostCloseWaitsForTheAdToEnd() {
        ADCsjHandler handler = pull("887001");
        assertTrue(handler.onSplashClose(splash(handler)));
        assertEquals(0, closes);
        // Advancing the clock by 5 s fires the stub ad's time-over, which ends the deferred close.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(1, closes);
        // A view that is not the splash gives false.
        assertFalse(handler.onSplashClose(new View(activity)));
    }
}
