/*
 * Launch screen that sets no layout of its own and only decides where the app goes next. After a
 * regex check on a sample name, it waits 500 ms, then opens MainActivity when AccountsUtil reports
 * a login and Choose otherwise.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import java.util.regex.Pattern

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil

class Splash : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the part of a sample file name that comes before its first number
        val pattern = Pattern.compile("[^0-9]*([0-9]+).*")
        val sample = "asdadd_sdsd_dsds_2323231_12323.png"
        val matcher = pattern.matcher(sample)
        if (matcher.matches()) {
            val group1 = matcher.group(1)
            val prefix = sample.substring(0, sample.indexOf(group1!!)-1)
            Log.d("patternLogs", prefix)
        }
        startApp()
    }

    private fun startApp() {
        // Handler() uses the looper of the thread that creates it, so the delayed block runs on
        // the main thread.
        Handler().postDelayed({
            if (AccountsUtil.isLoggedIn()) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                startActivity(Intent(this, Choose::class.java))
            }
            // Finishing removes the splash from the back stack, so Back does not return to it.
            finish()
        }, 500)
    }
}
