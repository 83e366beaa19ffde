/*
 * Lays out a CSJ splash ad above an icon strip and decides when the host may be told the splash is
 * over. A host close request goes through onWillCloseSplash, which records the request and calls
 * closeAdImmediately at once only in the cases it checks. Otherwise the view waits for some later
 * caller to invoke closeAdImmediately. closeAdImmediately notifies the host callback and then the
 * handler.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import io.dcloud.common.DHInterface.ICallBack;

// The ad in the top 17/20; the app icon on the background colour in the bottom 3/20.
public class AdCsjSplashView extends LinearLayout {

    /**
     * Public, so callers reach it directly; the tests read it to check whether the strip is shown.
     */
    public ImageView bottomIcon;
    /**
     * Supplies the icon, the background colour and the load-failure state, and receives
     * onCloseSplash.
     */
    private final ADCsjHandler mHandler;
    private final FrameLayout mAdContainer;
    /**
     * Not final: setCallBack may replace it after construction.
     */
    private ICallBack mCallBack;
    /**
     * Nothing in this class clears it once set.
     */
    private boolean mIsSplashClose = false;
    private boolean mAdCloseImmediately = false;

    public AdCsjSplashView(Activity activity, ADCsjHandler handler, ICallBack callBack, TTSplashAd ad) {
        super(activity);
        mHandler = handler;
        mCallBack = callBack;
        setOrientation(VERTICAL);
        mAdContainer = new FrameLayout(activity);
        // A height of 0 with weight 17 lets the LinearLayout share the height by weight: on a 2000
        // px view the ad gets 1700 px and the strip 300 px.
        addView(mAdContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 17));
        bottomIcon = new ImageView(activity);
        bottomIcon.setImageDrawable(handler.getIcon());
        bottomIcon.setBackgroundColor(handler.getBgColor());
        addView(bottomIcon, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
        // With a null ad the container stays empty, so a close request before updateAd closes at
        // once because the child count is 0.
        if (ad != null) {
            updateAd(ad);
        }
    }

    public void updateAd(TTSplashAd ad) {
        // Clearing first leaves at most one ad view in the container. Android throws if the ad's
        // view still has another parent.
        mAdContainer.removeAllViews();
        mAdContainer.addView(ad.getSplashView());
    }

    public void setCallBack(ICallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Needs a non-null callback from the constructor or setCallBack. The host hears code 0 with
     * null data before the handler's onCloseSplash runs.
     */
    public void closeAdImmediately() {
        mCallBack.onCallBack(0, null);
        mHandler.onCloseSplash();
    }

    // At once when the ad was clicked, failed or is not shown; else its skip or time over closes it.
    public void onWillCloseSplash() {
        // Set whether or not the close happens now, so isSplashClose reports the host's request
        // even while the ad keeps showing.
        mIsSplashClose = true;
        if (mAdCloseImmediately || mHandler.isLoadFailed() || mAdContainer.getChildCount() == 0) {
            closeAdImmediately();
        }
    }

    public boolean isSplashClose() {
        return mIsSplashClose;
    }

    /**
     * Only onWillCloseSplash reads this flag, so setting it after that call does not change a
     * close already decided.
     */
    public void setAdCloseImmediately(boolean adCloseImmediately) {
        mAdCloseImmediately = adCloseImmediately;
    }
}
