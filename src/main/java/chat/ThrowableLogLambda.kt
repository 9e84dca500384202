/*
 * Turns the throwable into text on demand; a null throwable yields the string null.
 */
package chat

class ThrowableLogLambda(private val throwable: Throwable?) : () -> Any {
    override fun invoke(): Any = throwable.toString()
}
