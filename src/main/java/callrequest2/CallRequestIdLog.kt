/*
 * Supplies a lazy log message with the request's id, type and priority.
 */
package callrequest2

import app.call4.CallRequest2

class CallRequestIdLog(private val request: CallRequest2) : () -> String {
    override fun invoke() = "getExistingCallRequest id=${request.id} type=${request.type} priority=${request.priority}"
}
