/*
 * Handles two kinds of click, chosen by actionType. A value of 0 confirms a
 * CommunicationPresetDialog and dismisses it only when confirm() accepts the input. Any other
 * value toggles the hot buttons list of a HotButtonsFragment between shown and hidden.
 */
package app.dialog

import android.view.View
import clicklisteners.HotButtonsFragment

class ActionClickListener(private val target: Any, private val actionType: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                if ((target as CommunicationPresetDialog).confirm()) {
                    target.dismiss()
                }
            }
            else -> {
                // The cast throws if target is not a HotButtonsFragment, and with no
                // bindingAdapter the click does nothing.
                val self = target as HotButtonsFragment
                self.bindingAdapter?.run {
                    val animator = buttonsRecycler?.itemAnimator
                    // ignore clicks while the list is still animating
                    if (buttonsRecycler != null && !(animator != null && animator.isRunning)) {
                        if (buttonsRecycler?.visibility == View.VISIBLE) {
                            self.hideButtons()
                        } else {
                            self.showButtons()
                        }
                    }
                }
            }
        }
    }
}
