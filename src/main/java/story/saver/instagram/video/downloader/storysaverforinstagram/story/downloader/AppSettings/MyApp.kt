/*
 * Sets up the app process: the base context is wrapped through LocaleHelper with "en", onCreate
 * initializes the downloader, Paper storage and AdMob ad ids, and the companion exposes the
 * instance as a static application context.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

import android.app.Application
import android.content.Context

import com.downloader.PRDownloader

import io.paperdb.Paper

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob.AdHelper

class MyApp : Application() {


    /**
     * The instance is stored when the object is built; calling appContext() before that throws an
     * UninitializedPropertyAccessException because the field is lateinit.
     */
    init {
        instance = this
    }




    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"))
    }

    override fun onCreate() {
        super.onCreate()

        //initializing third party library PRDownloader
        PRDownloader.initialize(this);

        //initializing Paper DB
        Paper.init(this);



        // The chain sets the banner, interstitial and native unit ids before load() is called.
        AdHelper
            .initAdMob(this, "ca-app-pub-0000000000000000~0000000000")
            .setBannerId("ca-app-pub-0000000000000000/0000000001")
            .setInterstitialId("ca-app-pub-0000000000000000/0000000002")
            .setNativeId("ca-app-pub-0000000000000000/0000000003")
            .load()
    }




    companion object {
        private lateinit var instance: MyApp

        @JvmStatic
        fun appContext(): Context {
            return instance.applicationContext
        }
    }





}
