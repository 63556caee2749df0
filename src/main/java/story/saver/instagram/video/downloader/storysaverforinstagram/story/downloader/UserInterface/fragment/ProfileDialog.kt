/*
 * Shows a user's name and profile picture in a dialog and can save that picture. The UserDetail is
 * kept in the arguments and read back through user whenever it is needed. The download button
 * hands the name and picture to DownloadUtil, shows a toast and closes the dialog.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.f_profile_dialog.view.*

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.DownloadUtil
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings.toast
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.R
import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.model.UserDetail

class ProfileDialog() : DialogFragment(){

    // The user travels in the arguments, so the dialog can be recreated with them
    constructor(user: UserDetail) : this() {
        arguments = Bundle().apply { putSerializable("user", user) }
    }

    /**
     * Deserialized from the arguments on every read, so it still works after the dialog is
     * recreated. It throws if the no-argument constructor ran without arguments being set.
     */
    val user get() = requireArguments().getSerializable("user") as UserDetail

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_profile_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().textVName.text = user.userName

        Glide.with(requireContext())
            .load(user.profilePic)
            .into(requireView().profileImg)

        requireView().btnClose.setOnClickListener {
            dismiss()
        }

        requireView().btnDownloadDP.setOnClickListener {
            downloadProfilePic()
        }

    }

    private fun downloadProfilePic() {

        // Both calls need userName and profilePic to be non-null. If either is null, it throws
        // before either call runs.
        DownloadUtil.downloadUserInfo(requireContext(), user.userName!!, user.profilePic!!)
        DownloadUtil.downloadDP(requireContext(), user.userName!!, user.profilePic!!)

        context?.toast("Profile Picture Saved")

        dismiss()

    }

}
