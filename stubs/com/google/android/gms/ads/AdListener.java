// Stand-in for the ad SDK's ad callbacks (stubs/, see README); the stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
