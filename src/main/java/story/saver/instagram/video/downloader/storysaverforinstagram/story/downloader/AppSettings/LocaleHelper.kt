/*
 * Stores the chosen language code in private preferences and builds a context whose configuration
 * uses it. onAttach reads the stored code, or the default on first run, and passes it to
 * setLocale. setLocale writes it back, sets the process default locale, and returns a new context
 * the caller must use in place of the old one.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

import android.content.Context
import android.content.res.Configuration

import java.util.Locale

/**
 * Keeps the chosen language in the given context's own preferences, since it runs before MyApp.appContext() works.
 */
object LocaleHelper {

    private const val PREFS = "locale_helper"
    private const val LANGUAGE = "language"

    fun onAttach(context: Context, defaultLanguage: String): Context {
        return setLocale(context, getPersistedData(context, defaultLanguage))
    }

    fun getPersistedData(context: Context, defaultLanguage: String): String {
        // The elvis covers a stored null, so a code always comes back.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(LANGUAGE, defaultLanguage) ?: defaultLanguage
    }

    fun setLocale(context: Context, language: String): Context {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LANGUAGE, language).apply()
        val locale = Locale(language)
        // Changes the default for the whole process, such as for formatting, not only for
        // resources.
        Locale.setDefault(locale)
        // The configuration is copied, so the given context's resources stay as they are; only the
        // returned context carries the new locale.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
