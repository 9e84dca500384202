/*
 * A base dialog fragment that wraps subclass content in a shadowed card and offers key-handling
 * hooks. onCreateView inflates the wrapper layout, casts its root to CardView and adds whatever
 * createContent returns. Subclasses supply the content by overriding createContent and can route
 * key presses through handleKey or handleMediaKey.
 */
package app.ptt5

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.util.sendSecureBroadcast
import com.norvivex.flex.ctech.R

abstract class MediaKeyDialogFragment : DialogFragment() {

    open fun handleKey(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogView = inflater.inflate(R.layout.shadow_wrapper_dialog_fragment, container, false)

        // The cast only succeeds if the wrapper layout's root element is a CardView.
        val shadowWrapper = dialogView as CardView

        // Subclasses need to override createContent to return a view, since the default
        // implementation returns null.
        shadowWrapper.addView(createContent(inflater, container))

        return shadowWrapper
    }

    open fun createContent(inflater: LayoutInflater, container: ViewGroup?): View? {
        return null
    }

    /**
     * Re-broadcasts presses of buttons 2 and 3 as media button events.
     */
    open fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        fun sendMediaKeyEvent(code: Int) {
            val mediaKeyIntent = Intent().apply {
                action = Intent.ACTION_MEDIA_BUTTON
                // The original KeyEvent is forwarded unchanged under EXTRA_KEY_EVENT, so receivers
                // see the same action and key code.
                putExtra(Intent.EXTRA_KEY_EVENT, event)
            }

            // Nothing is sent while the fragment is detached and has no context, but the key still
            // counts as handled.
            context?.let {
                it.sendSecureBroadcast(mediaKeyIntent)
            }
        }

        // Returns true only for BUTTON_2 and BUTTON_3, marking the key as consumed; any other key
        // code returns false and sends nothing.
        return when (keyCode) {
            KeyEvent.KEYCODE_BUTTON_2,
            KeyEvent.KEYCODE_BUTTON_3 -> {
                sendMediaKeyEvent(keyCode)
                true
            }
            else -> {
                false
            }
        }
    }
}
