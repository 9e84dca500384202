/*
 * Supplies the constant text logged before the session name is read and joined.
 */
package ptv.call.session

object SetupVideoCallLog : () -> String {
    override fun invoke(): String = "bindView setupVideoCall"
}
