// Stand-in for the host runtime's ad provider base: request status, listeners and record.
package io.dcloud.feature.gg.dcloud;

import android.content.Context;
import android.view.View;

import io.dcloud.common.DHInterface.ICallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ADBaseHandler {

    public interface OnAdsRequestListener {
        void success(ADBaseHandler handler);

        void fail(ADBaseHandler handler);
    }

    protected String AD_TAD;
    protected Context mContext;
    private int mStatus; // 0 requesting, 1 success, -1 failed
    private int mCode;
    private String mMsg;
    private long mLoadStart;
    private long mLoadTime;
    private final List<OnAdsRequestListener> mListeners = new ArrayList<>();

    public abstract void onCreate(Context context);

    public abstract void pullAds(Context context, String appid, OnAdsRequestListener listener);

    public abstract View onCreateSplash(Context activity, String appid, ICallBack callBack);

    public abstract boolean onSplashClose(View splashView);

    public abstract void onBack();

    public abstract void setAdData(String adpid, String codeId);

    public void pullAds(Context context) {
        mStatus = 0;
    }

    public int getAdRequestStatus() {
        return mStatus;
    }

    public void addRequestListener(OnAdsRequestListener listener) {
        mListeners.add(listener);
    }

    public void execSuccess() {
        mStatus = 1;
        for (OnAdsRequestListener listener : mListeners) {
            listener.success(this);
        }
        mListeners.clear();
    }

    public void execFail(int code, String msg) {
        mStatus = -1;
        mCode = code;
        mMsg = msg;
        for (OnAdsRequestListener listener : mListeners) {
            listener.fail(this);
        }
        mListeners.clear();
    }

    public void startLoadAds() {
        mLoadStart = System.currentTimeMillis();
    }

    public void endLoadAds() {
        mLoadTime = System.currentTimeMillis() - mLoadStart;
    }

    public JSONObject getResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("tad", AD_TAD).put("status", mStatus).put("code", mCode).put("msg", mMsg)
                    .put("loadTime", mLoadTime);
        } catch (JSONException e) {
        }
        return result;
    }
}
