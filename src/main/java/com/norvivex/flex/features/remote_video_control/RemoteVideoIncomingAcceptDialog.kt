/*
 * Asks the user whether to answer an incoming remote video request, then reports the choice. The
 * user id and timeout come from the fragment arguments, and the user id decides whether the title
 * gets a contact-name prefix. The Yes and No listeners, and the optional timeout timer, each set
 * or keep responseCode and then call sendResponse. That shared method publishes the dialog and its
 * checkbox state, then closes the dialog.
 */
package com.norvivex.flex.features.remote_video_control

import android.os.Bundle
import android.view.View
import app.contacts.ContactStore
import app.disposables.Disposable
import app.feature.FeatureHelper
import com.norvivex.flex.app.YesNoEditDialogFragment
import com.norvivex.flex.ctech.R
import features.remotevideo.CallDataRepository
import features.remotevideo.RemoteVideoPlugin
import navigation.Navigator
import app.connection2.AppProvider
import io.reactivex.Observable
import schedulers.MainScheduler
import java.util.concurrent.TimeUnit

class RemoteVideoIncomingAcceptDialog : YesNoEditDialogFragment() {
    /**
     * 0 means there is no contact to look up, so the title gets no name prefix.
     */
    internal var userId = 0
    /**
     * Stays null when the timeout is 0 or missing, so no timer runs.
     */
    private var timerSubscription: Disposable? = null
    private val eventPublisher = FeatureHelper(
        RemoteVideoPlugin::class.java
    )
    /**
     * Starts at 3. Yes sets 1 and No sets 2, while the timeout path leaves it at 3.
     */
    internal var responseCode = 3
    /**
     * Disposing before super keeps a pending timer from calling sendResponse after the view is
     * gone.
     */
    override fun onDestroyView() {
        if (timerSubscription != null) {
            timerSubscription!!.dispose()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setCancelable(false)
        // Values come from the fragment arguments; missing keys give 0.
        val arguments = this.arguments
        userId = arguments?.getInt("userid", 0) ?: 0
        val timeoutMillis =
            if (arguments != null) arguments.getInt("timeout", 0)
                .toLong() else 0L
        val prefix: String
        if (userId != 0) {
            val store = AppProvider.app!![ContactStore::class.java]
            val contact = store.getContact(userId)
            // An unknown contact gives an empty name, so the prefix is just ": ".
            val name = contact?.name ?: ""
            prefix = "$name: "
        } else {
            prefix = ""
        }
        setTitle(prefix + resources.getString(R.string.remote_control_incoming_dialog_title_video2))
        // Starts unchecked; its state when sendResponse runs is what gets published.
        enableCheckbox(resources.getString(R.string.remote_control_check)).isChecked = false
        val acceptListener = AcceptClickListener()
        val rejectListener = RejectClickListener()
        setYesButton(R.string.remote_control_yes, acceptListener)
        setNoButton(R.string.remote_control_no, rejectListener)
        if (timeoutMillis > 0) {
            // Answers on its own once the timeout has passed; timer errors are ignored
            timerSubscription = Observable.timer(timeoutMillis, TimeUnit.MILLISECONDS)
                .observeOn(MainScheduler.get())
                .subscribe({ sendResponse(this) }, { })
        }
    }

    private inner class AcceptClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            responseCode = 1
            sendResponse(this@RemoteVideoIncomingAcceptDialog)
        }
    }

    private inner class RejectClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            responseCode = 2
            sendResponse(this@RemoteVideoIncomingAcceptDialog)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        // Publishes the answer while the dialog is still shown, then closes it
        private fun sendResponse(dialog: RemoteVideoIncomingAcceptDialog) {
            val navigator = AppProvider.getComponent(Navigator::class.java)
            // Publishing happens only while the navigator reports this dialog as shown.
            if (navigator != null && navigator.isShowing(
                    RemoteVideoIncomingAcceptDialog::class.java
                )
            ) {
                val accept = dialog.isCheckboxChecked
                dialog.eventPublisher.whenEnabled(
                    CallDataRepository(
                        dialog,
                        accept
                    )
                )
            }
            // Close is requested even when publishing was skipped.
            val n = AppProvider.getComponent(Navigator::class.java)
            n?.close(RemoteVideoIncomingAcceptDialog::class.java)
        }
    }
}
