/*
 * One listener serves three owners and casts owner to whatever type each callback needs. The
 * search-view close needs a receivers-selection fragment, the preference change needs an E2E
 * preferences fragment, and the item action needs a text message. Calling a callback whose owner
 * is of another type throws ClassCastException.
 */
package app.chat6

import android.content.Context
import androidx.appcompat.widget.SearchView
import androidx.preference.Preference
import app.chat3.TextMessage
import app.core.FileUtils
import app.feature.ItemAction
import app.log.AppLogger
import com.norvivex.flex.features.chat.presentation.multi_send_message.SelectReceiversFragment
import e2e.share.E2ePreferencesFragment
import app.connection2.AppProvider
import garrolin.SecretWordCipher

class MultiSendListener(private val owner: Any) : ItemAction, SearchView.OnCloseListener,
    Preference.OnPreferenceChangeListener {

    /** The search view closes: false lets it clear and collapse as usual. */
    override fun onClose(): Boolean {
        onActionConfirmed()
        return false
    }

    /** The preference changes: true keeps the new value. */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        onValueChanged(newValue)
        return true
    }

    fun onActionConfirmed()
    {
        val fragment = owner as SelectReceiversFragment

        fragment.searchViewActive = false
        fragment.toggleSearchDecorationVisibility()
    }

    fun onValueChanged(value: Any?) {
        val fragment = owner as E2ePreferencesFragment

        val enabled = value as? String
        // A null, non-text or blank value resets the cipher before the summaries are refreshed.
        if (enabled.isNullOrBlank()) {
            AppProvider.app!!.get(SecretWordCipher::class.java).reset()
        }

        fragment.updateSummaries()
    }

    override fun perform(context: Context) {
        val message = owner as TextMessage

        AppLogger.verbose { "viewAttachment: ${message}" }

        val file = FileUtils.getDownloadFile(context, message.fileName!!)
        if (file != null) {
            FileUtils.openFile(context, file, message.mimeType ?: "*/*")
        }
    }
}
