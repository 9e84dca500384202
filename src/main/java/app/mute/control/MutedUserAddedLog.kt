/*
 * Builds the log line for a muted user, formatting the user id given at construction.
 */
package app.mute.control

class MutedUserAddedLog(private val userId: Int) : Function0<String> {

    override operator fun invoke(): String {
        return "onMutedUserAdded: userId=$userId"
    }
}
