/*
 * Shows a string resource, with its arguments resolved through ContextStringGetter, as a long
 * toast near the top of the screen.
 */
package beacon.placement

import android.view.Gravity
import android.widget.Toast
import presentation.StringResWrapper

class ShowNotificationReference(
    private val fragment: BeaconPlacementFragment
) : (StringResWrapper) -> Unit {
    override fun invoke(message: StringResWrapper) {
        val context = fragment.context
        // A fragment that is not attached has no context, so the toast is skipped.
        if (context != null) {
            val res = ContextStringGetter(context).invoke(message.resId, message.args)
            Toast.makeText(context, res, Toast.LENGTH_LONG).apply {
                // Centred horizontally, with a vertical offset of 200 pixels from the top.
                setGravity(
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    0,
                    200
                )
                show()
            }
        }
    }
}
