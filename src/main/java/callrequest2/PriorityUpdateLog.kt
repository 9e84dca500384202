/*
 * Supplies a lazy log message with the request's id and new priority.
 */
package callrequest2

import app.call4.CallRequest2

class PriorityUpdateLog(private val request: CallRequest2) : () -> String {
    override fun invoke() = "updateCallRequestPriority id=${request.id} priority=${request.priority}"
}
