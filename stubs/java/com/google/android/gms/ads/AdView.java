// Stand-in for the Google Mobile Ads SDK (not served by the package registry), written from this project's callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner ad view. Without a network the loaded "ad" is a blank light grey placeholder. A load
 * completes on the main looper after {@link #loadAd} returns, so a listener set right after the
 * call still hears {@link AdListener#onAdLoaded()}.
 */
public class AdView extends View {

    private static final int PLACEHOLDER_COLOR = Color.LTGRAY;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Posts the placeholder load to the main looper. */
    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(PLACEHOLDER_COLOR);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Drops any pending load, the placeholder and the listener. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        setBackground(null);
        adListener = null;
    }
}
