/*
 * A single Runnable that does one of three unrelated jobs, chosen by the kind code given at
 * construction. It casts target and argument to the types that job needs, so a mismatched kind,
 * target or argument fails with a cast error when run.
 */
package app.chat.chipinput

import android.app.Activity
import com.google.android.material.chip.Chip
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput
import com.norvivex.flex.features.reset_password.ResetPasswordActivity
import connection2.ConnectionInfo
import connection2.ConnectionInfo.ConnectionState
import io.sentry.OptionsHolder
import shutdown.ShutdownCallback

internal class DispatchRunnable(
    private val target: Any?,
    private val argument: Any,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            // Scrolls the input's scroll view down by twice the chip's height; for a chip 40 px
            // tall, the view scrolls 80 px.
            0 -> {
                val chipSearchInput = target as ChipSearchInput
                val chipHeight = (argument as Chip).height
                chipSearchInput.binding.scrollView.smoothScrollBy(0, chipHeight * 2)
            }
            1 -> {
                // This is the only branch that accepts a null target; the other branches fail the
                // cast when target is null.
                val connection = target as ConnectionInfo?
                val activity = argument as ResetPasswordActivity
                // A null connection and any state other than Connected or Dissconnected both report
                // -3. Dissconnected finishes the activity without setting a result.
                when (connection?.state) {
                    null -> activity.setLastResult(-3)
                    ConnectionState.Connected -> activity.setLastResult(Activity.RESULT_OK)
                    ConnectionState.Dissconnected -> activity.finish()
                    else -> activity.setLastResult(-3)
                }
            }
            else -> {
                // Any kind other than 0 or 1 lands here and passes the shutdownTimeoutMillis read
                // through the holder's a field to the callback.
                val holder = target as OptionsHolder
                (argument as ShutdownCallback).invoke(holder.a.shutdownTimeoutMillis)
            }
        }
    }
}
