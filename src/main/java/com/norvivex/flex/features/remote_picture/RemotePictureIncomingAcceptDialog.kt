/*
 * Asks the user whether to accept an incoming remote picture request in a non-cancelable yes/no
 * dialog with a checkbox. The title is prefixed with the sender's contact name. The sender id and
 * an optional auto-close delay in milliseconds come from the fragment arguments. Both buttons and
 * the delay timer go through notifyAnswer. notifyAnswer passes a RemotePictureAcceptLambda, built
 * from the dialog and its checkbox state, to the RemotePictureFeature helper and then closes the
 * dialog.
 */
package com.norvivex.flex.features.remote_picture

import android.os.Bundle
import android.view.View
import app.camera.RemotePictureAcceptLambda
import app.camera.RemotePictureFeature
import app.contacts.ContactStore
import app.disposables.Disposable
import app.feature.FeatureHelper
import com.norvivex.flex.app.YesNoEditDialogFragment
import navigation.Navigator
import app.connection2.AppProvider
import io.reactivex.Observable
import reactive.schedulers.MainScheduler
import java.util.concurrent.TimeUnit

class RemotePictureIncomingAcceptDialog : YesNoEditDialogFragment() {
    companion object {
        const val KEY_USER_ID = "userid"
        const val KEY_TIMEOUT = "timeout"

        const val NO_ANSWER = 0
        const val DEFAULT_VALUE = 0

        /**
         * The accept lambda is handed over only if the navigator still shows this dialog class.
         * The close request is made in all cases where a navigator exists.
         */
        fun notifyAnswer(dialog: RemotePictureIncomingAcceptDialog) {
            val navigator = AppProvider.getComponent(Navigator::class.java)
            if (navigator != null && navigator.isShown(RemotePictureIncomingAcceptDialog::class.java)) {
                dialog.featureHelper.whenEnabled(RemotePictureAcceptLambda(dialog, dialog.isCheckboxChecked))
            }
            AppProvider.getComponent(Navigator::class.java)?.close(RemotePictureIncomingAcceptDialog::class.java)
        }
    }

    var userId = 0
    private var disposable: Disposable? = null
    private val featureHelper = FeatureHelper(RemotePictureFeature::class.java)

    // Set to 1 by the yes button and to 2 by the no button
    var answer = 3

    /**
     * The timer subscription is released here so a late tick cannot report an answer for a
     * destroyed view.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With cancel disabled, the dialog can end only through a button or the timeout.
        isCancelable = false
        // Values come from the arguments, which survive recreation. Absent values read as 0,
        // meaning no sender prefix and no timer.
        val args = arguments
        userId = args?.getInt(KEY_USER_ID, 0) ?: 0
        val timeout = if (args != null) {
            args.getInt(KEY_TIMEOUT, 0).toLong()
        } else {
            0L
        }
        // For example, a sender whose contact name is N gets the title "N: " plus the video
        // request text. An unknown contact leaves just ": " before it.
        val prefix = if (userId != 0) {
            val store = AppProvider.app!!.get(ContactStore::class.java)
            val user = store.getContact(userId)
            "${user?.name ?: ""}: "
        } else {
            ""
        }

        val title = prefix +
            resources.getString(com.norvivex.flex.ctech.R.string.remote_control_incoming_dialog_title_video)
        setTitle(title)

        setEditVisible(false)
        val message = resources.getString(com.norvivex.flex.ctech.R.string.remote_control_check)
        enableCheckbox(message)

        val yes = YesClickListener()
        val no = NoClickListener()
        setYesButton(com.norvivex.flex.ctech.R.string.remote_control_yes, yes)
        setNoButton(com.norvivex.flex.ctech.R.string.remote_control_no, no)

        // The timer is created only for a positive delay. It reports without touching answer, so
        // answer keeps its starting value of 3.
        if (timeout > 0) {
            // Closes the dialog on its own once the timeout has elapsed
            val delayed = Observable.timer(timeout, TimeUnit.MILLISECONDS)
                .observeOn(MainScheduler.mainThread())
            // The timer emits on the main thread, so notifyAnswer touches the navigator and dialog
            // state there.
            disposable = delayed.subscribe(
                { notifyAnswer(this) },
                { }
            )
        }
    }

    inner class YesClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            answer = 1
            notifyAnswer(this@RemotePictureIncomingAcceptDialog)
        }
    }

    inner class NoClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            answer = 2
            notifyAnswer(this@RemotePictureIncomingAcceptDialog)
        }
    }
}
