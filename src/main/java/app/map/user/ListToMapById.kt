/*
 * Indexes user updates by user id; with duplicate ids, associateBy keeps the last update.
 */
package app.map.user

object ListToMapById : (List<UserMarkerLayer.UserUpdate>) -> Map<Int, UserMarkerLayer.UserUpdate> {
    override fun invoke(list: List<UserMarkerLayer.UserUpdate>): Map<Int, UserMarkerLayer.UserUpdate> {
        return list.associateBy { it.user.id }
    }
}
