/*
 * Supplies a one-line init log message holding the write flag, e.g. "init canWrite=true".
 */
package app.intent.select

class CanWriteLog(private val canWrite: Boolean) : () -> String {
    override fun invoke(): String = buildString {
        append("init")
        append(" canWrite=")
        append(canWrite)
    }
}
