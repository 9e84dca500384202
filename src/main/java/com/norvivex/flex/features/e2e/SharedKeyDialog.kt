/*
 * A non-cancellable yes/no dialog that asks the user to accept a decryption key sent by another
 * user. The sender's name and the key come from the fragment arguments "fromUserName" and
 * "receivedDecKey". On Accept, if the E2E feature is enabled, the key is logged and then written,
 * encrypted with WordCrypto, under "dec_word" in the key holder's preferences. Both buttons then
 * pop navigation back to this dialog.
 */
package com.norvivex.flex.features.e2e

import android.os.Bundle
import android.view.View
import app.feature.FeatureHelper
import app.log.AppLogger
import com.norvivex.flex.app.YesNoEditDialogFragment
import com.norvivex.flex.ctech.R
import e2e.share.AcceptReceivedKeyLog
import e2e.share.E2eFeature
import navigation.Navigator
import app.connection2.AppProvider
import garrolin.WordCrypto

class SharedKeyDialog : YesNoEditDialogFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The edit field is hidden, so the dialog shows only a message and two buttons.
        setEditVisible(false)
        val fromUsername = arguments?.getString("fromUserName", "") ?: ""
        setTitle(resources.getString(R.string.decryption_dialog_title_first))
        // Not cancelable, so the user has to choose Accept or Ignore.
        isCancelable = false
        setText(resources.getString(R.string.decryption_dialog_message, fromUsername))
        setIconResource(R.drawable.ic_e2e_share_key)
        setYesButton(R.string.decryption_dialog_button_accept, AcceptClickListener())
        setNoButton(R.string.decryption_dialog_button_ignore, IgnoreClickListener())
    }

    inner class AcceptClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val feature = FeatureHelper(E2eFeature::class.java)
            feature.whenEnabled {
                // A missing argument becomes an empty string, and that empty string is still
                // encrypted and stored.
                val msgData = arguments?.getString("receivedDecKey", "") ?: ""
                AppLogger.verbose(AcceptReceivedKeyLog(msgData))
                // Each safe call skips the write when the key holder, its settings or its
                // preferences are null.
                it.keyHolder?.settings?.preferences?.edit()?.putString("dec_word", WordCrypto.encrypt(msgData))?.apply()
            }
            // This runs whether or not the feature is enabled, so Accept always closes the dialog.
            AppProvider.getComponent(Navigator::class.java).popBackTo(SharedKeyDialog::class.java)
        }
    }

    inner class IgnoreClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            AppProvider.getComponent(Navigator::class.java).popBackTo(SharedKeyDialog::class.java)
        }
    }
}
