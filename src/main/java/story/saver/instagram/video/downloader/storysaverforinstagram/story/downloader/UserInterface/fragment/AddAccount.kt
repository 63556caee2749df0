/*
 * A bottom sheet that lists the stored accounts from AccountsUtil.getAccounts(), read once when
 * the view is created. Row taps, the remove button and the add row are all handed to the two
 * listeners given to the constructor. The sheet itself changes no account.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.f_add_account.view.*
import kotlinx.android.synthetic.main.item_account.view.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.AccountsUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.AddAccountListener
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.listener.ChangeAccountListener

/**
 * The stored accounts: tap one to switch to it, remove it, or add another account.
 */
class AddAccount(
    private val changeAccountListener: ChangeAccountListener,
    private val addAccountListener: AddAccountListener
) : BottomSheetDialogFragment() {

    /**
     * Holds no view references; onBindViewHolder looks up the row's views through the synthetic
     * accessors on every bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_add_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accounts = AccountsUtil.getAccounts()
        view.listAccounts.layoutManager = LinearLayoutManager(requireContext())
        view.listAccounts.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(layoutInflater.inflate(R.layout.item_account, parent, false))

            override fun onBindViewHolder(holder: Holder, position: Int) {
                val user = accounts[position]
                holder.itemView.textAccountName.text = user.username
                // The Glide request is tied to this fragment, and the placeholder shows while the
                // picture loads.
                Glide.with(this@AddAccount).load(user.image_url).placeholder(R.drawable.ic_placeholder).into(holder.itemView.imgAccount)
                holder.itemView.setOnClickListener {
                    // The listener runs before dismiss, so it acts while the sheet is still
                    // attached.
                    changeAccountListener.onChangeAccount(user)
                    dismiss()
                }
                // Removing an account leaves the sheet open; whatever follows is up to the
                // listener.
                holder.itemView.btnRemove.setOnClickListener { changeAccountListener.onAccountRemoved(user) }
            }

            override fun getItemCount() = accounts.size
        }
        view.layoutAddAccount.setOnClickListener {
            // Here dismiss comes first, so the sheet is gone before the add flow starts.
            dismiss()
            addAccountListener.onAddAccount()
        }
    }
}
