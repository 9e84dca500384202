package app.startup2

import android.view.View
import app.events.UpdateListenerCall
import app.feature.ListenerDispatcher
import app.listeners.UpdateListener
import clicklisteners.HotButtonsFragment
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.features.signature.CaptureSignature
import feature.BackHandler

/**
 * methodIndex fixes the type of instance: 0 MainDrawerActivity, 1 HotButtonsFragment, anything
 * else CaptureSignature. A mismatch throws ClassCastException.
 */
class DispatchingClickListener(
    private val instance: Any,
    private val methodIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (methodIndex) {
            0 -> {
                val activity = instance as MainDrawerActivity
                // true if any fragment with its own back history is not at its root yet
                val handledByFragment = activity.supportFragmentManager.fragments
                    .filter { it is BackHandler && !it.isAtRoot() }
                    .map { true }
                    .firstOrNull()
                // A null result (no matching fragment) goes to the drawer's back navigation; only a
                // match calls onBackPressed.
                if (handledByFragment != true) {
                    activity.handleBackNavigation()
                } else {
                    activity.onBackPressed()
                }
            }
            1 -> {
                val fragment = instance as HotButtonsFragment
                // The first click only arms the fragment; later clicks dispatch an update when an
                // item is selected.
                if (fragment.firstClickDone) {
                    if (fragment.selectedItem != null) {
                        ListenerDispatcher(UpdateListener::class.java).dispatch(UpdateListenerCall)
                    }
                } else {
                    fragment.firstClickDone = true
                }
            }
            else -> (instance as CaptureSignature).finish()
        }
    }
}
