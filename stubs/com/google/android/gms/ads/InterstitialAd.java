// Stand-in for the ad SDK, which is not served and needs Google's services: loads no ad.
package com.google.android.gms.ads;

public class InterstitialAd {
    public void loadAd(AdRequest request) {
    }
}
