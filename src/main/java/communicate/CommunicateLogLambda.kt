/*
 * Builds the log line naming the user id being communicated with.
 */
package communicate

private class CommunicateLogLambda(
    private val user: UserItem,
) : () -> String {
    override fun invoke() = buildString {
        append("communicate uid=")
        append(user.id)
    }
}
