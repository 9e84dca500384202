package app.model

/**
 * The selected user's standing as the channel list's actions read it: `resolve(user).permissions`.
 * Releasing another user's emergency is for crisis team members (the users who receive
 * emergencies, "crisis_team_member").
 */
class ChannelSelector {
    fun resolve(user: User2) = UserStanding(user)

    class UserStanding(user: User2) {
        val permissions = Permissions(user)
    }

    class Permissions(private val user: User2) {
        val canReleaseEmergency: Boolean get() = user.isEmergencyReceiveAllowed()
    }
}
