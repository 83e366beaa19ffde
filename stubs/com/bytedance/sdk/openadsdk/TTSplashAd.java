// Stand-in for the CSJ ad SDK: a placeholder ad, a block naming the slot and a Skip button; the
// show is reported once attached, the time over 5 s later.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final LinearLayout mView;
    private AdInteractionListener mListener;

    TTSplashAd(Context context, AdSlot slot) {
        mView = new LinearLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                post(() -> mListener.onAdShow(this, 1));
                postDelayed(() -> mListener.onAdTimeOver(), 5000);
            }
        };
        mView.setOrientation(LinearLayout.VERTICAL);
        TextView block = new TextView(context);
        block.setText("Ad " + slot.mCodeId + " " + slot.mWidth + "x" + slot.mHeight);
        block.setTextColor(Color.WHITE);
        block.setBackgroundColor(0xFF1565C0);
        block.setOnClickListener(v -> mListener.onAdClicked(v, 1));
        mView.addView(block, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> mListener.onAdSkip());
        mView.addView(skip);
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
