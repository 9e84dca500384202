package app.beacon.ui

/** The beacon placement form's debug lines for an edited latitude, longitude and name. */
class LatitudeChangedEvent(private val text: String) : () -> String {
    override fun invoke() = "latitude changed: $text"
}

class LongitudeChangedEvent(private val text: String) : () -> String {
    override fun invoke() = "longitude changed: $text"
}

class BeaconNameChangedEvent(private val text: String) : () -> String {
    override fun invoke() = "name changed: $text"
}
