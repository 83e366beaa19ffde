/*
 * Runs as a test but asserts nothing; it prints each step of a splash flow to stdout. It stores
 * host settings, pulls an ad, shows and clicks it, then closes it through the handler. It ends by
 * repeating the pull with a non-digit code id to show the failure path.
 */
package io.dcloud.feature.ad.csj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.common.adapter.util.SP;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CsjSplashExample implements ADBaseHandler.OnAdsRequestListener {

    public void success(ADBaseHandler h) { System.out.println("pull: success"); }

    public void fail(ADBaseHandler h) { System.out.println("pull: fail " + h.getResult()); }

    @Test
    public void run() {
        String bundle = "_adio.dcloud.feature.ad.dcloud.ADHandler";
        SP.setBundleData(bundle, "appid", "__UNI__EXAMPLE");
        SP.setBundleData(bundle, "csj_appid", "5001234");
        SP.setBundleData(bundle, "bg", "#FFF3E0");
        SP.setBundleData(bundle, "img", "icon.png");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADCsjHandler handler = new ADCsjHandler();
        handler.setAdData("1234567", "887654321");
        // An empty host appid is passed here.
        handler.pullAds(activity, "", this);
        // Delivers the stub's posted init and load answers, so "pull: success" prints before the
        // splash is built.
        shadowOf(Looper.getMainLooper()).idle();
        AdCsjSplashView splash = (AdCsjSplashView) handler.onCreateSplash(activity, "", (code, data) -> {
            System.out.println("host told: splash closed");
            return null;
        });
        activity.setContentView(splash);
        // Delivers the onAdShow posted when the view was attached.
        shadowOf(Looper.getMainLooper()).idle();
        // The path runs container, then ad view, then child 0, which is the stub's text block,
        // such as "Ad 887654321 WxH".
        TextView ad = (TextView) ((ViewGroup) ((ViewGroup) splash.getChildAt(0)).getChildAt(0)).getChildAt(0);
        System.out.println("splash shows: " + ad.getText() + ", icon " + splash.bottomIcon.getDrawable());
        ad.performClick();
        // Java evaluates the concatenation left to right, so onSplashClose runs before getResult
        // is printed.
        System.out.println("onSplashClose: " + handler.onSplashClose(splash) + ", result: " + handler.getResult());

        // The same handler is reused; the non-digit id makes the stub loader report error 40006,
        // and fail prints the result.
        handler.setAdData("1234567", "not-a-code");
        handler.pullAds(activity, "", this);
        // Without this idle the posted error would never run and nothing would print.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
