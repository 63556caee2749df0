/*
 * Wraps the Mobile Ads SDK. The constructor initialises it; separate methods load banner and
 * native ads, and one interstitial ad is kept loaded. The interstitial's events go through report
 * to the listener passed to the latest showInterstitialAd call, so events before the first show
 * call reach no one. A new load starts after each close, and after a show attempt that finds no ad
 * ready.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobUtil {

    private final Context context;
    /**
     * Null until initInterstitialAd runs; showInterstitialAd checks for that before touching it.
     */
    private InterstitialAd interstitialAd;
    private OnInterstitialAdListener interstitialAdListener;

    public AdMobUtil(Context context, String appId) {
        this.context = context;
        MobileAds.initialize(context);
    }

    public void initInterstitialAd(String id) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(id);
        // The SDK calls these on its own; each one turns its event into an Interstitial value and
        // hands it to report.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                report(true, Interstitial.ON_AD_LOADED);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                report(false, Interstitial.ON_AD_FAILED_TO_LOAD);
            }

            @Override
            public void onAdOpened() {
                report(true, Interstitial.ON_AD_OPENED);
            }

            @Override
            public void onAdClicked() {
                report(true, Interstitial.ON_AD_CLICKED);
            }

            @Override
            public void onAdLeftApplication() {
                report(true, Interstitial.ON_AD_LEFT_APP);
            }

            @Override
            public void onAdClosed() {
                report(true, Interstitial.ON_AD_CLOSED);
                // Closing uses up the shown ad, so the next one is requested at once and is ready
                // for a later show.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void initRewardedAd(String id) {
        new RewardedAd(context, id).loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {});
    }

    public void loadBannerAd(ViewGroup container, AdSize size, String id) {
        // Uses the container's context, so the banner belongs to the screen it sits in.
        AdView adView = new AdView(container.getContext());
        adView.setAdSize(size);
        adView.setAdUnitId(id);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadNativeAd(String id, OnNativeAdListener listener) {
        // Each loaded native ad goes to whatever template view the listener returns at that
        // moment, so that view must exist by the time the ad arrives.
        new AdLoader.Builder(context, id)
                .forUnifiedNativeAd(ad -> listener.onTemplateView().setNativeAd(ad))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd(OnInterstitialAdListener listener) {
        // Stored even when nothing shows, so later events of this ad reach the newest caller.
        interstitialAdListener = listener;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // The caller hears of failure at once and can carry on; a fresh load starts only if
            // initInterstitialAd has created the ad.
            listener.onAdListener(false, Interstitial.ON_AD_FAILED_TO_LOAD);
            if (interstitialAd != null) interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void report(boolean isSuccess, Interstitial event) {
        // With no listener yet, the event is dropped.
        if (interstitialAdListener != null) interstitialAdListener.onAdListener(isSuccess, event);
    }
}
