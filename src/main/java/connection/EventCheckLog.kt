/*
 * Supplies a fixed log message as a () -> String function.
 */
package connection

internal object EventCheckLog : () -> String {

    override fun invoke(): String = "StateSynchronised EventCheck"

}
