/*
 * Shows a bottom sheet for one post with the author's picture, name and username, a horizontal
 * strip of the post's media, and its caption, split across a Media tab and a Caption tab. The
 * Content adapter reports the user's picks through its listener to updateView, which stores them
 * in selectedContent and relabels the download button. Pressing download first asks for storage
 * write permission. When it is granted, an empty pick list is filled with every item, and
 * startDownloading hands the list and the post to DownloadUtil on a delayed main-thread callback.
 * initViews creates the progress dialog that startDownloading later uses, so it must run first.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.jackandphantom.circularimageview.RoundedImage
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.ornach.nobobutton.NoboButton

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes.Content
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob.AdHelper
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.DownloadUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.visible
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.materialdialog.ProgressDialog
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.InstaContent
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.SelectedContent
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.post

class DialogDownload() : BottomSheetDialogFragment() {

    // The post travels in the arguments, so the sheet can be recreated with them
    constructor(post: post) : this() {
        arguments = Bundle().apply { putSerializable("post", post) }
    }

    /**
     * The post is read from the arguments again on each access and cast; requireArguments throws
     * if the sheet was created with the no-argument constructor and never given arguments.
     */
    val post get() = requireArguments().getSerializable("post") as post

    /**
     * This is created in initViews and reused by startDownloading on every download press.
     */
    private var materialProgressDialog: ProgressDialog? = null
    /**
     * This holds the items to download. updateView replaces it with the adapter's list, and the
     * permission callback fills it with every item if it is still empty.
     */
    var selectedContent = ArrayList<SelectedContent>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_download_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers look up views through requireView, so they can only run here, after
        // onCreateView has returned the inflated layout.
        initViews()
        initTabs()

        // Glide shows the placeholder until the profile image loads; the load is tied to the host
        // activity's lifecycle.
        Glide.with(activity!!)
            .load(post.profileUrl)
            .placeholder(context!!.getDrawable(R.drawable.ic_placeholder))
            .into(requireView().findViewById<RoundedImage>(R.id.imgProfile))
        requireView().findViewById<TextView>(R.id.textVName).text = post.fullName
        requireView().findViewById<TextView>(R.id.textUsername).text = "@" + post.username
        // The label counts every item of the post, for example "Download(3)" for three items,
        // until the first selection change shows the picked count instead; instaContent!! throws
        // if the post has none.
        requireView().findViewById<TextView>(R.id.btnDownload).text =
            "Download(" + post.instaContent!!.size + ')'

        // The adapter gets this new list rather than the post's own list; a null instaContent
        // would leave it empty.
        val listData = ArrayList<InstaContent>()
        post.instaContent?.let { listData.addAll(it) }

        val content =
            Content(context!!, listData, object : Content.ContentChangeListener {
                override fun onChange(selectedContent: List<SelectedContent>) {
                    updateView(selectedContent)
                }
            })

        requireView().findViewById<RecyclerView>(R.id.recyclerViewMedia).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMedia).adapter = content

        requireView().findViewById<TextView>(R.id.textViewCaption).text = post.caption
    }

    private fun initTabs() {
        // Tags 0 and 1 are what onTabSelected compares against. TabLayout selects the first tab
        // added, but the listener is attached after both tabs exist, so the first pane visibility
        // comes from the layout.
        requireView().findViewById<TabLayout>(R.id.tabDownload)
            .addTab(
                requireView().findViewById<TabLayout>(R.id.tabDownload).newTab().setText("Media")
                    .setTag(0)
            )
        requireView().findViewById<TabLayout>(R.id.tabDownload).addTab(
                requireView().findViewById<TabLayout>(R.id.tabDownload).newTab().setText("Caption")
                    .setTag(1)
            )

        requireView().findViewById<TabLayout>(R.id.tabDownload).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Reselecting or unselecting needs no work, because each onTabSelected call sets
                // both panes.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The pane whose tag matches the selected tab gets true and the other gets
                    // false, for example "Caption" (tag 1) hides viewMedia and shows viewCaption.
                    requireView().findViewById<ConstraintLayout>(R.id.viewMedia)
                        .visible(tab.tag == 0)

                    requireView().findViewById<ConstraintLayout>(R.id.viewCaption)
                        .visible(tab.tag == 1)
                }
            })
    }

    private fun initViews() {
        // This needs an attached activity; it is rebuilt each time the view is created.
        materialProgressDialog = ProgressDialog(activity!!)
        materialProgressDialog!!.setRadius(4f)

        requireView().findViewById<NoboButton>(R.id.btnClose)
            .setOnClickListener { dismiss() }

        // The whole caption goes to the clipboard as plain text under the label "label", followed
        // by a short toast.
        requireView().findViewById<TextView>(R.id.textViewCopyCaption).setOnClickListener {
            val clipboard =
                context!!.getSystemService( Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(
                "label",
                post.caption
            )
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                context, "Caption Copied",
                Toast.LENGTH_SHORT
            ).show()
        }

        requireView().findViewById<TextView>(R.id.btnDownload).setOnClickListener {
            // No rationale text is passed. Only onGranted is overridden, so a denied request
            // leaves the sheet as it was.
            Permissions.check(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE, null,
                object : PermissionHandler() {
                    override fun onGranted() {
                        // Nothing picked: download every item of the post
                        if (selectedContent.isEmpty()) {
                            // Each item is copied as its URL and video flag, in post order; url!!
                            // throws if any item lacks a URL.
                            for (i in 0 until post.instaContent!!.size) {
                                selectedContent.add(
                                    SelectedContent(
                                        post.instaContent!![i].url!!,
                                        post.instaContent!![i].isVideo
                                    )
                                )
                            }
                        }
                        startDownloading()
                    }
                })
        }
    }

    fun startDownloading() {
        // For four items the message reads start_downloading, then "4", then str_items.
        materialProgressDialog!!.setMessage(getString(R.string.start_downloading) + selectedContent.size + getString(R.string.str_items))
        materialProgressDialog!!.show()

        // The work runs 500 ms later on the main thread, so the progress dialog is on screen
        // first. The dialog is dismissed only after download returns. The context is taken now,
        // as the sheet may be closed or its screen recreated by then.
        val context = requireContext()
        // Handler() uses the calling thread's looper, which here is the main thread of the click
        // listener.
        Handler().postDelayed({
            DownloadUtil.download(
                context, selectedContent, post
            )
            materialProgressDialog!!.dismiss()
            // The sheet closes before the user info is saved, unless it has already gone.
            if (isAdded) dismiss()
            // The author's username and profile URL are saved after the media call; both must be
            // non-null.
            DownloadUtil.downloadUserInfo(
                context,
                post.username!!, post.profileUrl!!
            )
            // The post's author is recorded as an account with real name, username and picture
            // URL.
            val user = User()
            user.realName = post.fullName
            user.userName = post.username
            user.image = post.profileUrl
            AccountsUtil.addUser(user)

            // The interstitial ad comes last, after the download, the user info and the account
            // are handled.
            AdHelper.showInterstitialAd()
        }, 500L)
    }

    private fun updateView(selectedContent: List<SelectedContent>) {
        // The cast requires the adapter to pass an ArrayList; the stored list is the adapter's own
        // object.
        this.selectedContent = selectedContent as ArrayList<SelectedContent>

        requireView().findViewById<TextView>(R.id.btnDownload).text =
            "Download(" + selectedContent.size + ")"
        // Zero picks disable the button and turn it gray; two picks show "Download(2)" on the
        // primary colour. The fill-all branch in onGranted therefore only runs before any
        // selection change.
        requireView().findViewById<TextView>(R.id.btnDownload).isEnabled = selectedContent.isNotEmpty()

        val colorId = if (selectedContent.isEmpty()) R.color.colorGray else R.color.colorPrimary
        requireView().findViewById<TextView>(R.id.btnDownload)
            .setBackgroundColor(ContextCompat.getColor(context!!, colorId))
    }

    override fun onStart() {
        super.onStart()
        // The decor background is cleared so only the layout's own background is drawn; the safe
        // calls cover a sheet that has no dialog or window.
        val window = dialog?.window
        window?.decorView?.setBackgroundResource(android.R.color.transparent)
    }
}
