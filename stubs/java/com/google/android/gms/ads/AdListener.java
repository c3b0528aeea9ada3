// Stand-in for the Google Mobile Ads SDK, which is not served here: told when a banner is loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
