/*
 * Builds the addUserToCall log text from the call's described users each time it is invoked.
 */
package app.call6

class AddUserCallLog(private val call: CallInteractor) : () -> String {
    override fun invoke() = "addUserToCall ${call.describeUsers()}"
}
