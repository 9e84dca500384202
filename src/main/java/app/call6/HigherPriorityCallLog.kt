/*
 * Builds log text that pairs a user id with the call's emergency flag at invocation time.
 */
package app.call6

import app.model.User2

class HigherPriorityCallLog(private val user: User2, private val call: CallInteractor) : () -> String {
    override fun invoke() = "checkHigherPriorityCall userId=${user.id} emergency=${call.emergency}"
}
