/*
 * Data holder grouping a user, its PositionStatus and a UserIconCatalog; as a data class, its
 * equality compares all three.
 */
package app.map.user

import app.model.User2
import app.tracking.UserTrackingPresenter

data class MapboxUserItem(
    val user: User2,
    val userIconCondition: UserTrackingPresenter.PositionStatus,
    val iconSelector: UserIconCatalog
)
