// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served here: a plain
// request with no targeting. Only what AdManager calls.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
