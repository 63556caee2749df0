/*
 * Groups app-wide compile-time constants: the storage folder name, AdMob ad unit ids and default
 * limits.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

object Config
{
    const val folder = "StorySaver for Instagram"
    const val bannerId = "YOUR_ADMOB_BANNER_ID"
    const val nativeId = "YOUR_ADMOB_NATIVE_ID"
    const val interstitialId = "YOUR_ADMOB_INTERSTITIAL_ID"
    const val appId = "YOUR_ADMOB_APP_ID"


    // Const values are inlined into every caller at compile time.
    const val DEFAULT_NUMBER_OF_ITEMS_PER_AD = 4

    const val DEFAULT_TOTAL_NO_CLICKS = 2

    const val DEFAULT_REGULAR_PLAN_ACCOUNT_LIMIT = 6
}
