/*
 * Returns the exception's message as the log text, and throws NullPointerException when that
 * message is null.
 */
package app.update

class ExceptionMessage(private val exception : IllegalArgumentException) : () -> Any? {
    override fun invoke() = exception.message!!
}
