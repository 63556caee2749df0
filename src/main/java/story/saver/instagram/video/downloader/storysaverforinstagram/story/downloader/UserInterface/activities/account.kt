/*
 * Lists the downloads that belong to one profile, with the profile header taken from the
 * "username" and "profile_url" intent extras. onCreate must call initiateViews before setAdapter,
 * because getHistory filters file names by the username field that initiateViews sets. The list
 * that getHistory builds feeds HistoryFAdapter and is then sent whole to Preview when an item is
 * tapped.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdSize

import kotlinx.android.synthetic.main.activity_profile.*

import java.io.File
import java.util.ArrayList

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes.HistoryFAdapter
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes.ItemDeco
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob.AdHelper
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Constants
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.RVClickListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.HistoryFiles

/**
 * Shows one profile's header and a two-column grid of the files saved under that username.
 */
class account : Base(), RVClickListener {

    override val contentViewResourceId: Int
        get() = R.layout.activity_profile

    private var username: String? = null
    /**
     * Kept as a field so that onClick sends Preview the same list the adapter shows, which lets
     * adapter positions index into it.
     */
    private var historyFiles: MutableList<HistoryFiles> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        initiateViews()
        setAdapter()
        loadBannerAd()
    }

    private fun loadBannerAd() {
        AdHelper.loadBannerAd(layoutAdContainer, AdSize.SMART_BANNER)
    }

    private fun setAdapter() {
        historyFiles = getHistory()
        val adapter = HistoryFAdapter(this, historyFiles, this)
        listMedia.layoutManager = GridLayoutManager(this, 2)
        listMedia.addItemDecoration(ItemDeco(4))
        listMedia.adapter = adapter
    }

    private fun initiateViews() {
        this.username = intent.getStringExtra("username")
        val profileUrl = intent.getStringExtra("profile_url")
        textUsername.text = username
        // Until the profile image loads, and if profileUrl is null, Glide shows img_placeholder.
        Glide.with(this).load(profileUrl).placeholder(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.img_placeholder
                )
            ).into(
                profileImg
            )
        btnBack.setOnClickListener { onBackPressed() }
        if (listMedia.canScrollVertically(-1)) {
            toolbar.elevation = 0F
        } else {
            toolbar.elevation = 50F
        }
    }

    private fun getHistory(): MutableList<HistoryFiles> {
        val files: MutableList<HistoryFiles> = ArrayList()
        // listFiles returns null when the folder is missing or cannot be read, and the grid then
        // stays empty.
        File(Constants.DIRECTORY_PATH).listFiles()?.let {
            for (file in it) {
                // The name before the last underscore must be the username itself, so "bob" does
                // not take "bobby_1.jpg".
                if (file.name.substringBeforeLast("_") == this.username!!) {
                    val historyFile = HistoryFiles()
                    historyFile.filePath = file.absolutePath
                    historyFile.filename = file.name
                    // Only the ".mp4" extension counts as video, so video is false for every other
                    // file.
                    historyFile.video = file.absolutePath.endsWith(".mp4")
                    // This is the same prefix the filter matched, so "bob_42.jpg" gives "bob".
                    historyFile.username = file.name.substring(0, file.name.lastIndexOf("_"))
                    // lastModified gives milliseconds since the epoch, or 0 if the file's time
                    // cannot be read.
                    historyFile.timestamp = file.lastModified()
                    files.add(historyFile)
                }
            }
        }
        return files
    }

    override fun onClick(position: Int) {
        val intent = Intent(this@account, Preview::class.java)
        // getHistory always builds an ArrayList, so this cast holds, and Preview gets the full
        // list together with the tapped index.
        intent.putParcelableArrayListExtra("preview_obj", historyFiles as ArrayList<HistoryFiles>)
        intent.putExtra("preview_pos", position)
        startActivity(intent)
    }
}
