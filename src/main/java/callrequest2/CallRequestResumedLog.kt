/*
 * Supplies a fixed lazy log message for a resumed call request.
 */
package callrequest2

object CallRequestResumedLog : () -> String {
    override fun invoke() = "getExistingCallRequest resumed, UPDATE CR service!"
}
