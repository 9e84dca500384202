/*
 * Supplies a constant log text wherever a () -> String message is expected.
 */
package connection

internal object ConfigChangeStateLog : () -> String {

    override fun invoke(): String = "StateSynchronised EventChangeConfig"

}
