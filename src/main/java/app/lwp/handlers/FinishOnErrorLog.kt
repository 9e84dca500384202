/*
 * Shared singleton supplier of the constant "finish onError" debug message.
 */
package app.lwp.handlers

internal object FinishOnErrorLog : Function0<Any?> {
    override fun invoke(): Any = "finish onError"
}
