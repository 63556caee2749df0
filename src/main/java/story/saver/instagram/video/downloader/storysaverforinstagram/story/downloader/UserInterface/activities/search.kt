/*
 * Lists the saved accounts from AccountsUtil, filters them as the user types, and opens the
 * account screen for a tapped row. onCreate loads the users once, then initViews picks the
 * empty-state or list view and attaches the text watcher. setAdapter then builds the finduser
 * adapter that the watcher filters. The list is not reloaded while the screen stays open.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ornach.nobobutton.NoboButton

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes.finduser
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.visible
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.RVClickListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.User

class search : Base(), RVClickListener {
    private var searchUserAdapter: finduser? = null
    /**
     * Snapshot taken in onCreate; the view visibility checks and the click lookup both use it.
     */
    private var users: List<User> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.users = AccountsUtil.getUsers()
        initViews()
        setAdapter()
    }

    /**
     * Layout id this screen gives Base for its content view.
     */
    override val contentViewResourceId: Int
        get() = R.layout.activity_search

    private fun initViews() {
        // Exactly one of the two views is shown: the empty layout when there are no users, the
        // list otherwise.
        findViewById<ConstraintLayout>(R.id.layoutNoRecord).visible(users.size == 0)
        findViewById<RecyclerView>(R.id.listUsers).visible(users.size != 0)
        findViewById<EditText>(R.id.editTextSearch).requestFocus()
        findViewById<EditText>(R.id.editTextSearch).addTextChangedListener(textChangeListener)
        findViewById<NoboButton>(R.id.btnBack).setOnClickListener { onBackPressed() }


    }

    private fun setAdapter() {
        searchUserAdapter = finduser(this, users, this)
        findViewById<RecyclerView>(R.id.listUsers).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listUsers).adapter = searchUserAdapter
    }

    /**
     * The position indexes the full users list loaded in onCreate, and that user's username and
     * image URL are passed to account as extras.
     */
    override fun onClick(position: Int) {
        val user = users[position]
        val intent = Intent(this, account::class.java)
        intent.putExtra("username", user.userName)
        intent.putExtra("profile_url", user.image)
        startActivity(intent)
    }

    private val textChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The !! relies on setAdapter having run, and both run inside onCreate before any
            // typing can reach this watcher. Each keystroke filters on the whole current text.
            searchUserAdapter!!.filter.filter(s.toString())
        }

        override fun afterTextChanged(s: Editable) {
        }
    }
}
