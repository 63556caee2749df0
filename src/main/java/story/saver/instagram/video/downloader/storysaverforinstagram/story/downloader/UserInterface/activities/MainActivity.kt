/*
 * Main screen that hosts a download tab and a history tab in a pager, shows the active account's
 * avatar and name, and lets the user switch or add accounts, open settings or open a web page.
 * initViews creates the fragments and the bottom sheet behavior before setPager reads them, and
 * showActiveAccount then fills the header. Account dialogs report back through the two listener
 * objects, which update the active account, refresh stories and redraw the header. loadContent
 * fills and expands the bottom sheet for one post, while the close button and back press collapse
 * it. A native ad loaded in onCreate is kept in exitAdNative and handed to the exit dialog shown
 * on back press.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.activity_main.*
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes.Pager
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob.AdHelper
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AdsAdmob.ExitDialog
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Config
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.PrefsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.othres
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.removeAccount
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.toast
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.AddAccount
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.Download
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.DownloadMain
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment.History
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.AddAccountListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.ChangeAccountListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.PremiumPlanListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.materialdialog.ProgressDialog
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.IGuser
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.post

class MainActivity : Base(), View.OnClickListener, PremiumPlanListener {

    /**
     * lateinit fields are set in initViews; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainDownloadFragment : DownloadMain
    private lateinit var historyFragment: History
    /**
     * Its expanded or collapsed state decides whether back press collapses the post sheet or opens
     * the exit dialog.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    /**
     * Assigned on each account-layout click; onAccountRemoved dismisses whichever instance was
     * created last.
     */
    private lateinit var accountFragment: AddAccount
    var doubleBackToExitPressedOnce = false

    override val contentViewResourceId: Int
        get() = R.layout.activity_main




    /**
     * initViews must come before setPager, because setPager adds the fragment instances that
     * initViews creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
        setPager()
        showActiveAccount()

        val bannerAdContainer = findViewById<ViewGroup>(R.id.BannerAdContainerMain)
        AdHelper.loadBannerAd(
            bannerAdContainer,
            AdSize.BANNER
        )

        AdHelper.showInterstitialAd()

        // On a failed load, exitAdNative stays null and ExitDialog receives null.
        val builder = AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        builder.withAdListener(object : AdListener(){
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)

            }

        })

        // Keep the loaded native ad for the exit dialog
        builder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                exitAdNative = it
            })

        // Loading is asynchronous, so a back press before the ad arrives also passes null to the
        // exit dialog.
        builder.build().loadAd(AdRequest.Builder().build())

    }

    override fun onResume() {
        super.onResume()
        if(othres.isPremium){

        }
    }

    private fun initViews() {
        mainDownloadFragment = DownloadMain()
        historyFragment = History()
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottomPost's layout
        // params carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomPost)
        layoutAccount.setOnClickListener(this)
        btnopenIG.setOnClickListener(this)
        btnSettingsL.setOnClickListener(this)
        // Collapses the sheet only when it is expanded; any other state is left unchanged.
        btnClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED){
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

        })
    }

    private fun showActiveAccount() {
        // With no active account the header keeps whatever the layout shows.
        if(AccountsUtil.getActiveAccount() == null){
            return;
        }
        val user: IGuser = AccountsUtil.getActiveAccount()
        Glide.with(this).load(user.image_url).into(imgProfile)
        // The !! throws NullPointerException if the stored account has no username.
        var username: String = user.username!!
        // Long usernames are cut to 15 characters
        if (username.length > 15) {
            username = username.substring(0, 15) + "."
        }
        textUsername.text = username
    }

    private fun setPager() {
        // Pages appear in the order they are added: download first, then history.
        val pager = Pager(supportFragmentManager, 0)
        pager.addFragment(
            mainDownloadFragment,
            getString(R.string.tab_downloadIG)
        )
        pager.addFragment(
            historyFragment,
            getString(R.string.tab_historyIG)
        )

        // A limit of 3 is larger than the two pages, so neither fragment is destroyed when swiping
        // between them.
        homePagerL.offscreenPageLimit = 3
        homePagerL.adapter = pager
        tabs.setupWithViewPager(homePagerL)

    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.layoutAccount ->{
                // A new dialog is built on every click, wired to this activity's change and add
                // listeners.
                accountFragment = AddAccount(changeAccountListener,addAccountListener)
                accountFragment.show(supportFragmentManager, "add-account")
            }

            R.id.btnopenIG ->{
                // ACTION_VIEW lets the system choose the app; startActivity throws
                // ActivityNotFoundException if none can handle it.
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com"))
                startActivity(browserIntent)
            }
            R.id.btnSettingsL ->{
                startActivity(Intent(this, Settings::class.java))
            }

            else ->{
                Log.d("MainActivity","Default Called")
            }
        }
    }

    private val changeAccountListener : ChangeAccountListener = object : ChangeAccountListener {
        override fun onChangeAccount(user: IGuser) {
            // Selecting the account that is already active does nothing; otherwise the new account
            // is stored before stories and header are refreshed.
            if(AccountsUtil.getActiveAccount().username !=  user.username) {
                AccountsUtil.setActiveAccount(user);
                mainDownloadFragment.updateStories();
                showActiveAccount();
            }
        }

        override fun onAccountRemoved(user : IGuser) {
            // The dialog is dismissed before the account is removed, so it does not keep showing
            // the removed entry.
            accountFragment.dismiss()
            removeAccount(this@MainActivity, user)
        }

    }

    private val addAccountListener : AddAccountListener = object : AddAccountListener {
        override fun onAddAccount() {
            // When the account count equals the stored limit, or Config's default if none is
            // stored, login is not started. Example: with a limit of 3 and 3 saved accounts, the
            // method returns.
            if (AccountsUtil.getAccounts().size == PrefsUtil.getInt("regular_plan_account_limit", Config.DEFAULT_REGULAR_PLAN_ACCOUNT_LIMIT)) {
                return
            }
            val intent = Intent(this@MainActivity, insLogin::class.java)
            // The result returns to onActivityResult tagged with RC_LOGIN.
            startActivityForResult(intent, RC_LOGIN)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login refreshes stories and header; a cancelled login changes nothing.
        if (requestCode == RC_LOGIN
            && resultCode == RESULT_OK
        ) {
            mainDownloadFragment.updateStories()
            showActiveAccount()
        }
    }

    companion object {
        private const val RC_LOGIN = 101
    }

    /**
     * Shows a progress dialog for 1000 ms, then dismisses it and shows a toast if no video is
     * available.
     */
    override fun onWatchVideos() {
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Loading video...");
        progressDialog.show();
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // the delayed block runs on the UI thread.
        Handler().postDelayed({
            progressDialog.dismiss();
            if(!othres.isVideoAvailable){
                toast(this, getString(R.string.video_not_available))
            }
        }, 1000);


    }

    override fun onBackPressed() {
        // Back first collapses an expanded post sheet; super is never called, so back alone does
        // not finish the activity.
        if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return
        }
        val dialog = ExitDialog(this,exitAdNative)
        dialog.show()
        // Sizes the exit dialog to full screen width and its content's height.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Set by the native ad callback in onCreate; null until an ad loads.
     */
    var exitAdNative : UnifiedNativeAd? = null

    /**
     * Each call builds a new Pager with a media page and a caption page for the given post, then
     * replaces the post pager's adapter.
     */
    fun loadContent(post: post){
        // The toast shows "null" when instaContent is null.
        toast(this, "Post: ${post.instaContent?.size}")
        Log.d("ProfileUrl", "Url ${post.profileUrl}")
        // The placeholder drawable shows until the profile image loads.
        Glide.with(this).load(post.profileUrl).placeholder(getDrawable(R.drawable.ic_placeholder)).into(profileImg)

        textVName.text = post.fullName
        val pager = Pager(supportFragmentManager, 0)
        pager.clear()
        pager.addFragment(
            Download(post = post,type = Download.MEDIA),
            getString(R.string.str_media)
        )
        pager.addFragment(
            Download(post = post,type = Download.CAPTION),
            getString(R.string.caption)
        )
        postPager.adapter = pager
        tabLpost.setupWithViewPager(postPager)

        // Only a collapsed sheet is expanded; an already expanded sheet stays as it is.
        if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED){
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }



    }

    /**
     * Only shows a toast; no purchase flow runs here.
     */
    override fun onBuyPremiumPlan() {
        toast(this,"Buy Premium Plan")
    }



    /**
     * Starts Settings in a new task, finishes the context if it is an Activity, then ends the
     * whole process with status 0 through Runtime.exit.
     */
    private fun triggerRebirth(context: Context) {
        val intent = Intent(context, Settings::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        if (context is Activity) {
            context.finish()
        }
        Runtime.getRuntime().exit(0)
    }

}
