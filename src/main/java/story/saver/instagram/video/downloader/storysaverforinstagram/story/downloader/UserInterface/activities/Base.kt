/*
 * Base of every screen: it wraps the context through LocaleHelper.onAttach with "en" and inflates
 * the layout its subclass names.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.LocaleHelper

/**
 * Sets each screen's layout and gives it the chosen language.
 */
abstract class Base : AppCompatActivity() {

    abstract val contentViewResourceId: Int

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs inside a subclass's super.onCreate call, so the getter must not rely on anything
        // that subclass sets in its own onCreate.
        setContentView(contentViewResourceId)
    }
}
