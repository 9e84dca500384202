package app.location

/** Hands the indoor-ready flag (LocationConstants.indoorReadySubject) on to the sink. */
class GpsProviderStateRef(
    private val receiver: LocationStateSink
) : (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        receiver.onIndoorStateChanged(ready)
    }
}
