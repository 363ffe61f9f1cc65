// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here:
// the error that InterstitialAdListener.onError reports.
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
