/*
 * Announces a picture received through the remote picture feature, naming the sender, and offers
 * to open it in another app. onCreateView builds the base dialog view first. It fills the dialog
 * only when the feature helper supplies a RemotePictureFeature, reading the picture name, MIME
 * type and sender name from that feature's manager. If any of the three is missing, the dialog
 * logs the problem, shows a toast and closes itself. The yes button opens the file from the
 * external downloads directory and then closes the dialog through notifyDone.
 */
package com.norvivex.flex.features.remote_picture

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import app.camera.RemotePictureFeature
import app.core.FileUtils
import app.feature.FeatureHelper
import app.log.AppLogger
import app.log.CrashLog
import app.map7.ActionClickListener
import app.core.FileUtils.getExternalDirectory
import app.util.showToast
import com.norvivex.flex.app.YesNoEditDialogFragment
import navigation.Navigator
import app.connection2.AppProvider
import java.io.File

class RemotePictureReceivedFragment : YesNoEditDialogFragment() {
    companion object {
        /**
         * Closes this dialog class through the navigator. It does nothing when no navigator is
         * registered.
         */
        fun notifyDone(dialog: RemotePictureReceivedFragment) {
            AppProvider.getComponent(Navigator::class.java)
                ?.close(RemotePictureReceivedFragment::class.java)
        }
    }

    private val featureHelper = FeatureHelper(RemotePictureFeature::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        featureHelper.whenEnabled { feature: RemotePictureFeature ->
            val activeManager = feature.manager
            // Nulls, including a null manager, become empty strings, so the check below treats
            // null and empty values alike.
            val pictureUri = activeManager?.pictureUri ?: ""
            val pictureMime = activeManager?.pictureMime ?: ""
            val senderName = activeManager?.senderName ?: ""

            // A fragment with no activity throws here before any dialog content is set.
            if (activity == null) {
                throw IllegalStateException("No activity context in 'RemotePictureReceivedFragment'")
            }
            if (pictureUri == "" || pictureMime == "" || senderName == "") {
                CrashLog.debug(
                    "RemotePictureReceivedF",
                    "One of the picture params missed."
                )
                if (activity != null) {
                    Toast.makeText(
                        activity,
                        "One of the picture params missed.",
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Returning early leaves the title, text and buttons unset because the dialog is
                // being closed.
                notifyDone(this@RemotePictureReceivedFragment)
                return@whenEnabled
            }

            isCancelable = false
            setTitle(com.norvivex.flex.ctech.R.string.remote_picture_dialog_title)
            setIconResource(com.norvivex.flex.ctech.R.drawable.ic_remote_picture)

            setEditVisible(false)
            // The sender name fills the placeholder in the localized "received from" string.
            val msg = String.format(
                activity!!.getString(com.norvivex.flex.ctech.R.string.remote_picture_received_from),
                senderName
            )
            setText(msg)

            val yes = OpenPictureClickListener(pictureUri, pictureMime)
            val no = ActionClickListener(
                this@RemotePictureReceivedFragment,
                1
            )

            setYesButton(com.norvivex.flex.ctech.R.string.lone_worker_yes, yes)
            setNoButton(android.R.string.no, no)
        }
        return view
    }

    /**
     * Opens the received picture with its MIME type. fileName is resolved as a child of the
     * external downloads directory.
     */
    inner class OpenPictureClickListener(
        private val fileName: String,
        private val mime: String
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            val imagesDir = getExternalDirectory(
                requireContext(),
                Environment.DIRECTORY_DOWNLOADS
            )

            // When no external directory is available, the dialog stays open after the toast, so
            // the user can still dismiss it with the no button.
            if (imagesDir == null) {
                showToast(context!!, com.norvivex.flex.ctech.R.string.no_sd_card, Toast.LENGTH_SHORT)
                AppLogger.error { "PositiveClickAction fileNull=true" }
                return
            }

            val file = File(imagesDir, fileName)
            // The file is exposed as a content URI under the app's FileProvider authority.
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it.
            val fileUri = FileProvider.getUriForFile(
                activity!!,
                FileUtils.getProviderAuthority(activity!!),
                file
            )
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(fileUri, mime)
            }
            // If no installed app handles the intent, a toast reports it. The dialog closes in
            // both cases.
            try {
                activity!!.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    activity,
                    com.norvivex.flex.ctech.R.string.errors_no_pictures_app,
                    Toast.LENGTH_LONG
                ).show()
            }
            notifyDone(this@RemotePictureReceivedFragment)
        }
    }
}
