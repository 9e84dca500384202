package app.model

/**
 * A user's profile as the channel list checks it: what the user may do with channels. Releasing
 * another user's emergency is the crisis team's work, so a crisis team member ("crisis_team_member")
 * may release a channel's emergency.
 */
class ChannelSelector {

    fun resolve(user: User2): UserProfile = UserProfile(Permissions(user.isEmergencyReceiveAllowed))

    class UserProfile(val permissions: Permissions)

    class Permissions(val canReleaseEmergency: Boolean)
}
