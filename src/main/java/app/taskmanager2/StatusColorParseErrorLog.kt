/*
 * Supplies, when invoked, a log message naming the status color string that failed to parse and
 * the exception raised.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueStatus

internal class StatusColorParseErrorLog(
    private val status: IssueStatus,
    private val error: Exception
) : Function0<Any?> {

    override fun invoke(): Any? {
        return "getStatusColor: failed to parse color '" + status.color + "' error=" + error
    }
}
