package app.map.users

import app.model.User2
import app.tracking.UserTrackingPresenter.PositionStatus
import ls.OsmOverlayItem
import org.osmdroid.util.GeoPoint

class UserItem(user: User2, private val iconSelector: IconSelector) :
    OsmOverlayItem(GeoPoint(0.0, 0.0)) {

    var visible = true

    init {
        // anchor placement; the drawer falls back to the same value when none is set
        c = 3
    }

    /**
     * Rebuilt on every update so a changed name shows on the next draw.
     */
    var label = TextBadgeDrawable(user.name)

    fun update(user: User2, status: PositionStatus) {

        label = TextBadgeDrawable(user.name)

        // A null location keeps the previous point, which starts at 0,0.
        user.location?.let {
            (a as GeoPoint).apply {
                latitude = it.latitude
                longitude = it.longitude
            }
        }

        this.visible = status != PositionStatus.Hidden

        // Marked silent unless the user is self and live, or the status is Normal. For example,
        // another user with a non-Normal status gets a silent icon.
        val selfFix = !(user.isSelf && user.isLive) &&
            status != PositionStatus.Normal

        b = iconSelector.getIcon(
            self = user.isSelf,
            talking = user.isTalking(),
            silent = selfFix,
            device = user.device != null,
            urgent = user.channel?.urgent ?: false
        )
    }
}
