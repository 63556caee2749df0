/*
 * Settings screen that shows the storage folder, the installed version and the chosen language,
 * with rows for rating, sharing, the privacy policy and a language picker. initViews fills the
 * labels and makes this activity the one click listener for every row, and onClick picks the
 * action by view id. A language picked in the ChangeLocale dialog goes through updateLocale, which
 * stores it and then restarts the process.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View

import kotlinx.android.synthetic.main.activity_settings.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Constants
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.LocaleHelper
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.settingsUtils
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.ChangeLocale
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.LocaleModel

class Settings : Base(), View.OnClickListener {

    override val contentViewResourceId: Int
        get() = R.layout.activity_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        textViewStorage.text = Constants.DIRECTORY_PATH
        tVVersionName.text = getCurrentVersion()
        textViewLanguage.text = getCurrentLocale()

        // All six views share this listener, so any id registered here needs its own branch in
        // onClick or it falls through to the log-only else.
        btnBack.setOnClickListener(this)
        layoutLanguage.setOnClickListener(this)
        layoutPolicy.setOnClickListener(this)
        ShareLayout.setOnClickListener(this)
        layoutRate.setOnClickListener(this)
        layoutCheckupdate.setOnClickListener(this)

    }

    /**
     * Prefixes the installed versionName with "v", so "2.3" becomes "v2.3"; if the package lookup
     * throws NameNotFoundException, it returns "v1.0.0" instead.
     */
    private fun getCurrentVersion(): String {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            return "v${pInfo.versionName}"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "v1.0.0"
    }

    /**
     * Compares the code from LocaleHelper.getPersistedData (called with "en") against each entry's
     * langCode and returns the first matching entry's name, or "English" when none match.
     */
    private fun getCurrentLocale(): String {
        for (locale in Constants.localeData) {
            if (LocaleHelper.getPersistedData(this, "en") == locale.langCode) {
                return locale.name
            }
        }
        return "English"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layoutCheckupdate -> {
                settingsUtils.rateApp(this)
            }

            R.id.ShareLayout -> {
                settingsUtils.shareApp(
                    this,
                    "Hey! I'm using this app for downloading stories and posts from Instagram. Try It.",
                )
            }

            R.id.layoutRate -> {
                settingsUtils.rateApp(this)
            }

            R.id.layoutPolicy -> {
                settingsUtils.openPrivacyPolicy(this, "https://privacy-policy.example/")
            }

            R.id.layoutLanguage -> {
                // The dialog is given a callback, so the chosen LocaleModel comes back through
                // updateLocale.
                val changeLocale = ChangeLocale { localeModel -> updateLocale(localeModel) }
                changeLocale.show(supportFragmentManager, "lang")
            }

            R.id.btnBack -> {
                onBackPressed()
            }

            else -> {
                Log.d("onViewClicked", "onViewClicked:")
            }
        }
    }

    /**
     * Updates the label, stores the language and only then restarts, because the restart ends the
     * process and nothing after it would run.
     */
    private fun updateLocale(it: LocaleModel) {
        textViewLanguage.text = it.name
        LocaleHelper.setLocale(this, it.langCode)
        triggerRebirth(this)
    }


    // Restarts the app so the newly chosen locale is applied everywhere
    private fun triggerRebirth(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK is set so that a Context that is not an Activity can also start
        // the intent.
        val intent = Intent(context, Settings::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        if (context is Activity) {
            context.finish()
        }
        // The start request has already gone to the system, so the new Settings opens in a fresh
        // process after this one exits.
        Runtime.getRuntime().exit(0)
    }
}
