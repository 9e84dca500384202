/*
 * Supplies the constant text that BooleanLog writes for every value it receives.
 */
package ptv.call.session

object SetupVideoSubscribeLog : () -> String {
    override fun invoke(): String = "bindView setupVideoCall.subscribe"
}
