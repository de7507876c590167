// Stand-in for the ad SDK, which is not served and needs Google's services: no ad is shown or loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
