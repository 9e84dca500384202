/*
 * Shared singleton supplier of the constant init message for the logger.
 */
package app.lwp.handlers

internal object InitLog : Function0<Any?> {
    override fun invoke(): Any = "init"
}
