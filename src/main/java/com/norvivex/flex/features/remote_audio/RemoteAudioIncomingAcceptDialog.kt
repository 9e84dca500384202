/*
 * Shows a non-cancelable yes/no prompt for an incoming remote audio request, with a checkbox and
 * the sender's contact name in the title. onViewCreated reads the user id and an optional timeout
 * in milliseconds from the fragment arguments. Then it sets up the title, checkbox, buttons and
 * timer. The yes button, the no button and the timer all lead to notifyAnswer. notifyAnswer
 * reports the dialog and the checkbox state to the remote audio feature, then closes the dialog
 * through the navigator.
 */
package com.norvivex.flex.features.remote_audio

import android.os.Bundle
import android.view.View
import app.contacts.ContactStore
import app.disposables.Disposable
import app.feature.FeatureHelper
import com.norvivex.flex.app.YesNoEditDialogFragment
import navigation.Navigator
import app.connection2.AppProvider
import io.reactivex.Observable
import reactive.schedulers.MainScheduler
import remoteaudio.AudioAnswerEvent
import remoteaudio.RemoteAudioFeature
import java.util.concurrent.TimeUnit

class RemoteAudioIncomingAcceptDialog : YesNoEditDialogFragment() {
    companion object {
        const val KEY_USER_ID = "userid"
        const val KEY_TIMEOUT = "timeout"

        const val NO_ANSWER = 0

        /**
         * The AudioAnswerEvent is sent only while the navigator still reports this dialog class as
         * shown, but the close call runs either way. Both steps are skipped when no navigator is
         * registered.
         */
        fun notifyAnswer(dialog: RemoteAudioIncomingAcceptDialog) {
            val navigator = AppProvider.getComponent(Navigator::class.java)
            if (navigator != null && navigator.isShown(RemoteAudioIncomingAcceptDialog::class.java)) {
                dialog.featureHelper.whenEnabled(AudioAnswerEvent(dialog, dialog.isCheckboxChecked))
            }
            AppProvider.getComponent(Navigator::class.java)?.close(RemoteAudioIncomingAcceptDialog::class.java)
        }
    }

    var userId = 0
    private var disposable: Disposable? = null
    private val featureHelper = FeatureHelper(RemoteAudioFeature::class.java)

    // Set to 1 by the yes button and to 2 by the no button
    var answer = 3

    override fun onDestroyView() {
        // Disposing the pending timer keeps it from calling notifyAnswer after the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside touches cannot dismiss the dialog, so only the two buttons or
        // the timer end it.
        isCancelable = false
        // Values come from the arguments, which survive recreation. Missing keys give user id 0
        // (no name prefix) and timeout 0 (no auto close).
        val args = arguments
        userId = args?.getInt(KEY_USER_ID, 0) ?: 0
        val timeout = if (args != null) {
            args.getInt(KEY_TIMEOUT, 0).toLong()
        } else {
            0L
        }
        // A nonzero id puts the contact name and a colon before the title. An id with no stored
        // contact still gives ": ".
        val prefix = if (userId != 0) {
            val contact = AppProvider.app!!.get(ContactStore::class.java)
            val user = contact.getContact(userId)
            "${user?.name ?: ""}: "
        } else {
            ""
        }

        val subtitle = prefix +
            resources.getString(com.norvivex.flex.ctech.R.string.remote_control_incoming_dialog_title_audio)
        setTitle(subtitle)

        setEditVisible(false)
        val message = resources.getString(com.norvivex.flex.ctech.R.string.remote_control_check)
        enableCheckbox(message)

        val yes = YesClickListener()
        val no = NoClickListener()
        setYesButton(com.norvivex.flex.ctech.R.string.remote_control_yes, yes)
        setNoButton(com.norvivex.flex.ctech.R.string.remote_control_no, no)

        // The timer path leaves answer at its default of 3, unlike either button. For example, a
        // timeout of 30000 closes the dialog after 30 seconds.
        if (timeout > 0) {
            // Closes the dialog on its own once the timeout has elapsed
            disposable =
                Observable.timer(timeout, TimeUnit.MILLISECONDS)
                    .observeOn(MainScheduler.mainThread())
                    .subscribe({ notifyAnswer(this) }, { })
        }
    }

    inner class YesClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            answer = 1
            notifyAnswer(this@RemoteAudioIncomingAcceptDialog)
        }
    }

    inner class NoClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            answer = 2
            notifyAnswer(this@RemoteAudioIncomingAcceptDialog)
        }
    }
}
