/*
 * Builds lazy log text carrying the orientation value for getRotationDegrees.
 */
package app.chat7

class RotationDegreesLog(private val orientation: Int) : Function0<String?> {
    override fun invoke() =
        "getRotationDegrees orientation=$orientation"
}
