package app.missedcalls.notifications

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A journal entry type for a call: its key on the gateway, the history and notification icons, and
 * the notification's title.
 */
abstract class ActionType(
    type: String,
    @DrawableRes val iconRes: Int,
    @DrawableRes val notifIconRes: Int,
    @StringRes val titleRes: Int
) {
    val value: String = type
}
