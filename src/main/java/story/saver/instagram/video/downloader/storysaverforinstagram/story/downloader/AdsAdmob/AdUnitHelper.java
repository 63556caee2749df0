/*
 * Collects ad unit ids through chained setters, each returning this, and passes the whole object
 * to AdHelper when load is called. Ids that were never set stay null.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob;

public class AdUnitHelper {

    private String bannerId;
    private String interstitialId;
    private String nativeId;
    private String rewardedId;

    public AdUnitHelper setBannerId(String bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    public AdUnitHelper setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
        return this;
    }

    public AdUnitHelper setNativeId(String nativeId) {
        this.nativeId = nativeId;
        return this;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public String getRewardedId() {
        return rewardedId;
    }

    /**
     * Set the ids before calling this, since the object is passed on as it stands at call time.
     */
    public void load() {
        new AdHelper().loadAds(this);
    }
}
