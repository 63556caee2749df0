// Stand-in for the Google Mobile Ads SDK: no ad is ever filled.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    /**
     * Only the failure callback exists here; the SDK's callback also has onRewardedAdLoaded.
     */
    public void onRewardedAdFailedToLoad(LoadAdError error) {}
}
