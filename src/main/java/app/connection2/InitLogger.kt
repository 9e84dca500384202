/*
 * Returns the fixed log text "init" each time it is invoked.
 */
package app.connection2

object InitLogger : Function0<Any?> {
    override fun invoke(): String {
        return "init"
    }
}
