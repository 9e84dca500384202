/*
 * Builds a bindView timer log line; a null timer prints as "null".
 */
package app.lwp.handlers

class BindViewTimerLog(
    private val timer: Long?
) : () -> String {

    override fun invoke(): String =
        "bindView timer=" + timer.toString()
}
