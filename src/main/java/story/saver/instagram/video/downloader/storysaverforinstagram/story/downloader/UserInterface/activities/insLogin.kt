/*
 * Shows the Instagram web login page in a WebView, checks the cookies on each navigation for a
 * logged-in session, and turns that session into a saved account. bindData configures and loads
 * the page and installs the client whose URL override calls cookie. cookie collects the session
 * values into instaUserModel and calls parsingUserData. parsingUserData fetches the profile with
 * those cookies, stores the account through AccountsUtil and finishes with RESULT_OK.
 * Pull-to-refresh reruns bindData, which reloads the page and clears cookies again.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import kotlinx.android.synthetic.main.activity_login_ww.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.Cookies
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.MySingleton
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.SavedPreferences
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.toast
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.IGuser

class insLogin : AppCompatActivity() {
    /**
     * When true, bindData uses the app-style user agent and onLoadResource clicks the Facebook
     * login button once the logging endpoint loads.
     */
    private var isFb = false
    /**
     * Holds the cookie values of the session being logged in; cookie replaces it on each accepted
     * cookie string, and the request headers in parsingUserData read from it.
     */
    var instaUserModel = IGuser()
    private var savedPreferences = SavedPreferences()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_ww)
        bindData()
        swipeToRefreshL.setOnRefreshListener {
            bindData()
        }
    }


    /**
     * Runs on create and on every pull-to-refresh, so each call resets the settings, reloads the
     * login page and installs a fresh client.
     */
    private fun bindData() {
        webview.settings.loadsImagesAutomatically = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.builtInZoomControls = true
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.settings.userAgentString = if (isFb) {
            "Instagram 9.3.0 Android (22/5.1; 480dpi; 1080x1776; LG; Google Nexus 5 - 5.1.0 - API 22 - 1080x1920; armani; qcom; en_US)"
        } else {
            "Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
        }
        webview.loadUrl("https://www.instagram.com/accounts/login/")

        // Wipes all stored cookies so that only cookies set during this login can pass the session
        // check in cookie.
        CookieManager.getInstance().removeAllCookies(ValueCallback { })
        webview.webViewClient = object : WebViewClient() {
            // Every link is loaded in this same WebView and its cookies are checked; returning
            // true tells the WebView the load was handled here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d("WEB URL ===", "" + url)
                webview.loadUrl(url)
                cookie(url)
                return true
            }
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE
                // Stops the pull-to-refresh spinner as soon as the reloaded page begins, since the
                // progress bar takes over from there.
                if (swipeToRefreshL.isRefreshing) {
                    swipeToRefreshL.isRefreshing = false
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
                // A non-blank resource URL that is exactly the site root, or that contains either
                // of the two fragments, makes both the WebView and the progress bar visible.
                if (isValid(url) && (url == "https://www.instagram.com/" || url.contains(
                        "one_tap_web_login/"
                    ) || url.contains(
                        "only_stories"
                    ))
                ) {
                    progressBar.visibility = View.VISIBLE
                    webview.visibility = View.VISIBLE
                }
                if (isFb) {
                    if (url.startsWith("https://graph.instagram.com/logging_client_events")) {
                        // Simulates a click on the Facebook login button of the page
                        webview.loadUrl("javascript:(function(){" +
                                "var l,x=document.getElementsByClassName('coreSpriteFacebookIconInverted');" +
                                "if(x.length>0){l=x[0]}else{l=document.getElementsByClassName('glyphsSpriteFB_Logo')[0]}" +
                                "e=document.createEvent('HTMLEvents');" +
                                "e.initEvent('click',true,true);" +
                                "l.dispatchEvent(e);" +
                                "})()")

                    }
                }
            }
        }
    }

    /**
     * Runs on every overridden navigation. It accepts a cookie string only once it looks like a
     * full session, then starts the profile lookup.
     */
    private fun cookie(url: String) {
        webview.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);")
        webview.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'));")
        progressBar.visibility = View.GONE
        CookieManager.getInstance().flush()
        val cookie = CookieManager.getInstance().getCookie(url)
        if (cookie != null) {
            var count = 0
            // The else-if chain counts each ;-separated part at most once, even if it matches
            // several names, while a name repeated in two parts counts twice.
            for (part in cookie.split(";")) {
                if (part.contains("mcd=")) {
                    count++
                } else if (part.contains("mid=")) {
                    count++
                } else if (part.contains("csrftoken=")) {
                    count++
                } else if (part.contains("ds_user_id=")) {
                    count++
                } else if (part.contains("sessionid=")) {
                    count++
                } else if (part.contains("rur=")) {
                    count++
                } else if (part.contains("urlgen=")) {
                    count++
                }
            }
            // Needs five of the seven names: 'mid=a; csrftoken=b; ds_user_id=1; sessionid=s;
            // rur=r' gives count 5 and contains sessionid, so it passes, while dropping rur leaves
            // 4 and fails. A string with the encoded sessionid form is rejected regardless of
            // count.
            if (cookie.contains("sessionid") && !cookie.contains("sessionid%3D%3") && count >= 5) {
                // Cookies parses the raw string, and its instance fields are then copied into a
                // fresh IGuser marked as logged in.
                Cookies.setCook(cookie)
                instaUserModel = IGuser()
                instaUserModel.cookie  = cookie
                instaUserModel.csrftoken = Cookies.getInstance().csrftoken
                instaUserModel.sessionid = Cookies.getInstance().sessionid
                instaUserModel.urlgen = Cookies.getInstance().urlgen
                instaUserModel.ds_user_id = Cookies.getInstance().ds_user_id
                instaUserModel.mcd = Cookies.getInstance().mcd
                instaUserModel.mid = Cookies.getInstance().mid
                instaUserModel.is_login = true
                val infoUrl = "https://i.instagram.com/api/v1/users/%s/info".format(instaUserModel.ds_user_id)
                parsingUserData(infoUrl)
            }
        }
    }

    companion object {
        /**
         * False for null, empty, or only spaces and control characters, since the trim drops every
         * char at or below a space.
         */
        fun isValid(str: String?): Boolean {
            return str != null && str.trim { it <= ' ' }.isNotEmpty()
        }
    }


    /**
     * GETs the profile JSON with the captured session. On success it saves the account and closes
     * with RESULT_OK; on failure it only shows a toast, leaving the login page open for another
     * try.
     */
    private fun parsingUserData(url: String) {
        val request: JsonObjectRequest = object : JsonObjectRequest(Method.GET, url, null,
            Response.Listener { response ->
                val user = savedPreferences.parsingInstaUserModel(response)
                // Overwrites the parsed user's session fields with the values captured in cookie,
                // so the stored account carries them.
                user.csrftoken = instaUserModel.csrftoken
                user.sessionid = instaUserModel.sessionid
                user.urlgen = instaUserModel.urlgen
                user.ds_user_id = instaUserModel.ds_user_id
                user.mcd = instaUserModel.mcd
                user.mid = instaUserModel.mid
                AccountsUtil.addAccount(user)
                setResult(RESULT_OK)
                finish()

            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                toast(this@insLogin, "Login failed")
            }) {
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["User-Agent"] =
                    "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+"
                // Only ds_user_id and sessionid are sent as the cookie, and instaUserModel is read
                // when the headers are built, not when the request was created.
                params["Cookie"] =  "ds_user_id=" +
                        instaUserModel.ds_user_id + ";sessionid=" +
                        instaUserModel.sessionid

                return params
            }
        }


        // Goes onto the shared Volley queue, whose listeners are called on the main thread, so
        // setResult and finish run there.
        MySingleton.getInstance(this).addToRequestQueue(request)
    }

}
