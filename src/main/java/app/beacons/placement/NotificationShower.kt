package app.beacons.placement

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.norvivex.flex.features.beacon_placement.presentation.StringResWrapper

/**
 * Notification presenter: resolves a [StringResWrapper] and shows it as a long toast near the top of the screen.
 */
class NotificationShower(val receiver: BeaconPlacementFragment) : Function1<StringResWrapper, Unit> {

    override fun invoke(notification: StringResWrapper) {
        // A fragment that is not attached has no context, so the notification is dropped.
        val context: Context = receiver.context ?: return
        val message = StringResolver(context).invoke(notification.resId, notification.formatArgs)

        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)

        // The toast is centred horizontally and placed 200 px below the top edge.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 200)
        toast.show()
    }
}
