/*
 * When invoked, produces an onStop message with the wrapper's hash code. As a () -> String, it can
 * be passed wherever a message lambda is expected.
 */
package sidekey.hytera

class StopLog(private val wrapper: HyteraApiWrapper) : () -> String {
    override fun invoke(): String = "onStop ${wrapper.hashCode()}"
}
