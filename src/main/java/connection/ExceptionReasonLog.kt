/*
 * Log text joining the exception message and reason code, built only when invoked.
 */
package connection

class ExceptionReasonLog(private val exception: Exception, private val reason: Int) : () -> Any? by {
    "Exception -> ${exception.message} reason -> $reason "
}
