package valraria

import android.view.View

/**
 * Consumes long presses on the remote video player, so they do not reach the views below it.
 */
object LongClickConsumer {
    @JvmField
    val listener = View.OnLongClickListener { true }
}
