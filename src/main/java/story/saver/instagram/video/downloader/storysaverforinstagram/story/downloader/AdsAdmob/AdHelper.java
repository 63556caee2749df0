/*
 * Routes ad requests through one shared AdMobUtil: initAdMob creates it, and loadAds stores the
 * AdUnitHelper whose ids the other static calls read, preparing interstitial and rewarded ads for
 * each non-null id. Interstitials are rationed by a click counter and a timestamp kept in
 * PrefsUtil.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Config;
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.PrefsUtil;

public class AdHelper {

    private Context context;
    private static AdMobUtil admobUtil;
    private InterstitialAd mInterstitialAd;
    private boolean isInterstitialAdLoaded = true;
    private OnInterstitialAdListener mInterstitialAdListener;
    private static AdUnitHelper adUnitHelper;

    /**
     * Replaces the shared AdMobUtil on each call; every other method here needs it set first.
     */
    public static AdUnitHelper initAdMob(Context mContext, String appId ) {
        admobUtil = new AdMobUtil(mContext,appId);
        return new AdUnitHelper();
    }

    /**
     * Instance method that writes the static adUnitHelper, so it must run before loadBannerAd or
     * loadNativeAd.
     */
    public void loadAds(AdUnitHelper mAdUnitHelper) {
        adUnitHelper = mAdUnitHelper;
        if (adUnitHelper.getInterstitialId() != null) {


            admobUtil.initInterstitialAd(adUnitHelper.getInterstitialId());

        }
        if (adUnitHelper.getRewardedId() != null) {
            admobUtil.initRewardedAd(adUnitHelper.getRewardedId());
        }
    }

    public static void loadBannerAd(ViewGroup viewGroup, AdSize adSize) {
        if (adUnitHelper.getBannerId() != null) {
            admobUtil.loadBannerAd(viewGroup, adSize,adUnitHelper.getBannerId());

        }
    }

    public static void loadNativeAd(OnNativeAdListener onNativeAdListener) {
        if (adUnitHelper.getNativeId() != null) {
            admobUtil.loadNativeAd(adUnitHelper.getNativeId(), onNativeAdListener);
        }
    }

    // Shows an interstitial only after enough clicks or once an hour has passed since the last one
    public static void showInterstitialAd() {
        int totalClicks = PrefsUtil.getInt("total_no_clicks", Config.DEFAULT_TOTAL_NO_CLICKS);
        int currentClicks = PrefsUtil.getInt("current_clicks", 0);

        // With totalClicks 3, calls at counts 0, 1 and 2 only raise the count; the fourth call
        // shows the ad.
        if ((currentClicks < totalClicks) && getMinutes(System.currentTimeMillis(), PrefsUtil.getLong("last_ad_timestamp")) <= 60  ) {
            currentClicks++;
            PrefsUtil.setInt("current_clicks", currentClicks);
        }
        else {
            admobUtil.showInterstitialAd((status, event) -> {
                // The counter and timestamp reset only on close, so if no close event arrives the
                // count stays at its limit and each later call tries again.
                if (event == Interstitial.ON_AD_CLOSED) {
                    PrefsUtil.setInt("current_clicks", 0);
                    PrefsUtil.setLong("last_ad_timestamp", System.currentTimeMillis());
                }
            });
        }
    }

    private static int getMinutes(long currentTimeStamp, long previousTimeStamp) {

        long diff = currentTimeStamp - previousTimeStamp;
        // Integer division truncates, so 150000 ms gives 2 minutes.
        long minutes = diff / (60 * 1000);

        return (int) minutes;
    }
}
