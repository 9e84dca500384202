/*
 * Forwards GPS on/off changes to the sink's onGpsLocationStateUpdate.
 */
package app.location

class GpsStateHandler(
    private val receiver: LocationStateSink
) : (Boolean) -> Unit{
    override fun invoke(enabled: Boolean) {
        receiver.onGpsLocationStateUpdate(enabled)
    }

}
