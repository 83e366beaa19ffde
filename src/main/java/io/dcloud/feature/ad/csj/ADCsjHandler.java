/*
 * Loads a splash ad through TTAdSdk and hands it to the base ad framework. pullAds screens out x86
 * devices and a missing code id or app key. It then initialises the SDK through CSJAdInitManager,
 * and on success getNativeSplashAd creates the native ad client and loadSplashAd requests the ad
 * with a 3000 ms timeout. Load results go out through execSuccess or execFail. The loaded
 * TTSplashAd is kept so that the AdCsjSplashView built in getAdSplashView can show it, whichever
 * of the two arrives first. Show and click events commit tracking records on a thread pool, while
 * skip, time-over and failures close the view through closeImmediately.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.gg.AolSplashUtil;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ADCsjHandler extends ADBaseHandler {

    private static final String TAG = "ADCsjHandler";
    private TTAdNative mTTAdNative;
    public String mOriginalAppid;

    /**
     * Set to the wall-clock time in milliseconds when getNativeSplashAd starts a request.
     */
    public long sPullBeginTime = 0;
    /**
     * Becomes true once the request ends, whether it succeeded, failed or timed out.
     */
    private boolean mHasLoaded;
    private boolean mIsLoadFailed = false;
    /**
     * Read from AolSplashUtil on each load; it decides the requested image height and whether the
     * view's bottom icon is hidden.
     */
    private boolean isFullSplash = false;
    /**
     * Created lazily by getAdSplashView and cleared by onCloseSplash, so every use checks it for
     * null.
     */
    private AdCsjSplashView mSplashView;
    /**
     * Kept so a view created after the ad loaded can still be given the ad.
     */
    private TTSplashAd mTTSplashAd;

    /**
     * Milliseconds passed to loadSplashAd; when it expires, onTimeout reports -602.
     */
    private static final int AD_TIME_OUT = 3000;
    private static final int MSG_GO_MAIN = 1;
    private String mCodeId = "";
    private String adpid = "";

    public ADCsjHandler() {
        AD_TAD = "csj";
    }

    /**
     * 应该在使用activityContext
     */
    @Override
    public void onCreate(Context context) {
        this.mContext = context;
    }

    @Override
    public void pullAds(Context context) {
        // The base class runs first so its bookkeeping happens even when the checks below fail the
        // request.
        super.pullAds(context);
        // x86 设备不加载穿山甲广告
        String abi = Build.CPU_ABI;
        if (abi.equalsIgnoreCase("x86")) {
            execFail(-9999, "");
            return;
        }

        // Without a code id from setAdData or an app key, the request fails at once and the SDK is
        // never initialised.
        if (PdrUtil.isEmpty(mCodeId) || CSJAdInitManager.getInstance().isAppKeyNull()) {
            execFail(-9999, "");
            return;
        }

        CSJAdInitManager.getInstance().init(context, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // The ad is only requested after SDK initialisation reports success; init failures
                // are passed straight to execFail.
                getNativeSplashAd(context);
            }

            @Override
            public void fail(int code, String msg) {
                execFail(code, msg);
            }
        });

    }

    @Override
    public void pullAds(Context context, String appid, ADBaseHandler.OnAdsRequestListener listener) {
        // onCreate must run before pullAds because loadSplashAd reads mContext and casts it to
        // Activity.
        onCreate(context);
        pullAds(context);
        // 0: 请求中, 1: 成功, 其他: 失败
        int status = getAdRequestStatus();
        if (status == 0) {
            addRequestListener(listener);
        } else if (status == 1) {
            listener.success(this);
        } else {
            listener.fail(this);
        }
    }

    //获取开屏广告
    public void getNativeSplashAd(Context context) {
        sPullBeginTime = System.currentTimeMillis();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        loadSplashAd();
    }

    private void loadSplashAd() {
        // Scales the requested height to a 1080-pixel-wide image; on a 720-pixel-wide screen scale
        // is 1.5.
        float scale = 1080 / (float) getScreenWidthPx(mContext);
        isFullSplash = "1".equals(AolSplashUtil.getSplashAdpId("_fs_", "UNIAD_FULL_SPLASH"));
        // For a non-full splash the integer height is divided by 20 first: a real height of 1600
        // gives 80 * 17 = 1360, then * 1.5 = 2040. A full splash asks for the unscaled real
        // height.
        int height = isFullSplash ? getRealHeight((Activity) mContext) : (int) ((getRealHeight((Activity) mContext) / 20) * 17 * scale);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, height)
                .build();
        // Paired with endLoadAds, which each of the three listener outcomes calls.
        startLoadAds();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d(TAG, message);
                mIsLoadFailed = true;
                mHasLoaded = true;
                endLoadAds();
                execFail(code, message);
                // Only closes anything if the view was already created.
                closeImmediately();
            }

            @Override
            public void onTimeout() {
                mIsLoadFailed = true;
                mHasLoaded = true;
                endLoadAds();
                execFail(-602, "csj request timeout");
                closeImmediately();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                endLoadAds();
                mHasLoaded = true;
                // Success is reported before the ad and its view are checked, so a null splash
                // view still counts as loaded but marks the handler as failed and closes the view.
                execSuccess();


                if (ad == null) {
                    return;
                }
                mTTSplashAd = ad;
                //获取SplashView
                final View view = ad.getSplashView();
                if (view == null) {
                    mIsLoadFailed = true;
                    closeImmediately();
                } else {
                    if (mSplashView != null) {
                        // If the view does not exist yet, getAdSplashView passes mTTSplashAd to
                        // its constructor instead.
                        mSplashView.updateAd(ad);
                    }
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.d(TAG, "onAdClicked");
                        // 41 is the type recorded for a click; onAdShow records 40.
                        commitData(41);
                        if (mSplashView != null) {
                            // If the splash has already closed, it is closed now; otherwise the
                            // view is flagged to close as soon as it can.
                            if (mSplashView.isSplashClose()) {
                                closeImmediately();
                            } else {
                                mSplashView.setAdCloseImmediately(true);
                            }

                        }

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.d(TAG, "onAdShow");
                        commitData(40);
                        // Counts shows per adpid and per the "csj" tag set in the constructor.
                        AolSplashUtil.saveADShowCount(adpid, AD_TAD);
                    }

                    @Override
                    public void onAdSkip() {
                        Logger.d(TAG, "onAdSkip");
                        closeImmediately();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.d(TAG, "onAdTimeOver");
                        closeImmediately();
                    }
                });

            }
        }, AD_TIME_OUT);

    }

    private int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private int getRealHeight(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        //可能有虚拟按键的情况
        DisplayMetrics dm = new DisplayMetrics();
        int ret = 0;
        // Real metrics include the navigation bar area, so its height is subtracted only while the
        // bar is showing; for example 2340 - 130 = 2210.
        display.getRealMetrics(dm);
        ret = dm.heightPixels;
        if (PdrUtil.hasNavBar(context)) {//存在虚拟键盘
            if (PdrUtil.isNavigationBarShowing(context)) {//虚拟键盘显示中
                ret -= PdrUtil.getNavigationBarHeight(context);
            }
        }
        return ret;
    }


    public View getAdSplashView(Activity activity, String appid, ICallBack callBack) {

        // An empty appid falls back to the one stored in the shared bundle data.
        mOriginalAppid = (TextUtils.isEmpty(appid) ? get("appid") : appid);
        if (mSplashView == null) {
            // A single view is reused across calls; a later call only swaps the callback.
            mSplashView = new AdCsjSplashView(activity, this, callBack, mTTSplashAd);
        } else {
            mSplashView.setCallBack(callBack);
        }
        if (isFullSplash) {
            mSplashView.bottomIcon.setVisibility(View.GONE);
        }
        return mSplashView;
    }


    public int getBgColor() {
        int ret = PdrUtil.stringToColor(get("bg"));
        if (ret == Color.WHITE) {
            return Color.WHITE;
        }
        return ret;
    }


    public Drawable getIcon() {
        Bitmap bitmap = null;
        // Paths outside the device root directory are opened through PlatformUtil; root-directory
        // paths are decoded only if the file exists. Any IOException or missing image yields null.
        String path = get("img");
        if (!TextUtils.isEmpty(path)) {
            if (!PdrUtil.isDeviceRootDir(path)) {
                try (InputStream is = PlatformUtil.getInputStream(path, 0)) {
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                }
            } else {
                File file = new File(path);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                }
            }
        }
        Drawable icon = null;
        if (bitmap != null) {
            icon = new BitmapDrawable(bitmap);
        }
        return icon;
    }


    /**
     * 显示结束
     */
    @Override
    public boolean onSplashClose(View splashView) {
        // Only views this handler created are closed here; false leaves other views to other
        // handlers.
        if (splashView instanceof AdCsjSplashView) {
            ((AdCsjSplashView) splashView).onWillCloseSplash();
            return true;
        } else {
            return false;
        }
    }

    public boolean isLoadFailed() {
        return mIsLoadFailed;
    }

    public void setIsLoadFailed(boolean isLoadFailed) {
        this.mIsLoadFailed = isLoadFailed;
    }

    @Override
    public View onCreateSplash(Context activity, String appid, ICallBack callBack) {
        return getAdSplashView((Activity) activity, appid, callBack);
    }


    @Override
    public void onBack() {

    }

    private void closeImmediately() {
        if (mSplashView != null) {
            mSplashView.closeAdImmediately();
        }

    }

    private void closeOnAdShow() {
        mSplashView.closeAdImmediately();
    }

    @Override
    public void setAdData(String adpid, String codeId) {
        // Must be called before pullAds, which fails when the code id is empty.
        mCodeId = codeId;
        //保存adpid
        this.adpid = adpid;
    }

    //收集打点日志
    public void commitData(final int type) {
        // The tracking commit runs on a pool thread so ad callbacks are not blocked by it.
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                TestUtil.PointTime.commitTid(mContext, mOriginalAppid,
                        "68",
                        get("adid"), type, CSJAdInitManager.getInstance().getAppKey(), mCodeId,
                        adpid, null);
            }
        });
    }

    public String get(String id) {
        // Every value read by get comes from one shared bundle under this fixed key, such as
        // "appid", "bg", "img" and "adid".
        return SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", id);
    }

    /*
    获取记录的 json 数据
     */
    @Override
    public JSONObject getResult() {
        // Adds the app key, slot code id and tid "68" to the base result; a JSONException leaves
        // the result partly filled.
        JSONObject result = super.getResult();
        try {
            result.put("mediaId", CSJAdInitManager.getInstance().getAppKey());
            result.put("slotId", mCodeId);
            result.put("tid", "68");
        } catch (JSONException e) {
        }
        return result;
    }

    public void onCloseSplash() {
        // The loaded mTTSplashAd is kept, so the next getAdSplashView builds a new view around it.
        mSplashView = null;
        mTTAdNative = null;
    }
}
