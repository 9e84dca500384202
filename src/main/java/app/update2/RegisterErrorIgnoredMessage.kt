/*
 * Builds "registerError ignore " followed by the error on each call.
 */
package app.update2

class RegisterErrorIgnoredMessage(private val error: Throwable) : () -> String {
    override fun invoke() = buildString {
        append("registerError ignore ")
        append(error)
    }
}
