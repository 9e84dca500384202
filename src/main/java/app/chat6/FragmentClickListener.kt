/*
 * Handles a click in one of two fragments, chosen by type. Type 0 hides the new-messages button
 * and scrolls the message list back to position 0. Any other type passes AcceptCallAction to the
 * dialog's controllerHolder.whenEnabled.
 */
package app.chat6

import android.view.View
import androidx.fragment.app.Fragment
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelDialogIn
import util.makeGone

/**
 * Type 0 requires a MessageListFragment, and any other type requires an CalroVelDialogIn. A
 * mismatch throws ClassCastException.
 */
class FragmentClickListener(private val fragment: Fragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
          0 -> {
            val listFragment = fragment as MessageListFragment
            // Both binding reads throw if the fragment's binding is null when the click arrives.
            listFragment.binding!!.buttonNewMessages.makeGone()
            listFragment.binding!!.messageList.scrollToPosition(0)
          }
          else -> {
            val callDialog = fragment as CalroVelDialogIn
            callDialog.controllerHolder.whenEnabled(CalroVelDialogIn.AcceptCallAction)
          }
        }
    }
  }
