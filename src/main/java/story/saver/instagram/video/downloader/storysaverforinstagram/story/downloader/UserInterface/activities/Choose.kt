/*
 * Opens the login screen for a result and moves on to MainActivity only when that screen returns
 * RESULT_OK, closing itself at the same time. A cancelled login leaves this screen showing with
 * its button still active.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities

import android.content.Intent
import android.os.Bundle

import kotlinx.android.synthetic.main.activity_choose.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R

/**
 * Shown while no account is stored: logs in, then opens the main screen.
 */
class Choose : Base() {

    override val contentViewResourceId: Int
        get() = R.layout.activity_choose

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        btnLogin.setOnClickListener {
            startActivityForResult(Intent(this, insLogin::class.java), RC_LOGIN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_LOGIN && resultCode == RESULT_OK) {
            startActivity(Intent(this, MainActivity::class.java))
            // finish() removes this screen from the back stack, so back from MainActivity doesn't
            // return here.
            finish()
        }
    }

    companion object {
        private const val RC_LOGIN = 102
    }
}
