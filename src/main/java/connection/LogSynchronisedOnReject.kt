/*
 * Supplies the fixed log text for a reject event while synchronised.
 */
package connection

object LogSynchronisedOnReject : Function0<String> {
    override fun invoke(): String {
        return "StateSynchronised EventOnReject"
    }
}
