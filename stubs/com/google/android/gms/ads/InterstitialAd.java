// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served here: no ad
// server is asked. loadAd reports onAdLoaded later on the main thread, or onAdFailedToLoad when
// no ad unit id is set; show() on a loaded ad reports onAdOpened and marks the ad shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    /** The code the callback gets for a request without an ad unit id. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                return;
            }
            loaded = true;
            shown = false;
            if (listener != null) listener.onAdLoaded();
        });
    }

    /** True from the load until the ad is shown. */
    public boolean isLoaded() {
        return loaded && !shown;
    }

    public void show() {
        if (!isLoaded()) return;
        shown = true;
        if (listener != null) listener.onAdOpened();
    }
}
