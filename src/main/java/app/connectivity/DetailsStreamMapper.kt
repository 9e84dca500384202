/*
 * Turns one device details snapshot into a send. It takes the first observed user value, maps it
 * to the details API, then switches to sending the details payload.
 */
package app.connectivity

internal class DetailsStreamMapper(
    private val stateHolder: PatrolDetailsSender
) : (PatrolDeviceDetails) -> Any {
    override fun invoke(details: PatrolDeviceDetails): Any  {
        return stateHolder.emergencyApi
            .observeUser()
            .take(1)
            .map(DetailsMapper)
            .switchMap {
                it.sendDetails(PatrolDeviceDetails.toPayload(details))
            }
    }
}
