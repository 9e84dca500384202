/*
 * Passes id sets that differ from the repository's pending user ids.
 */
package app.userprofile2

internal class ChangedSetFilter(private val repository: UserProfileRepository) : (Set<Int>) -> Boolean {
    override fun invoke(invitedMemberSet: Set<Int>) = invitedMemberSet != repository.pendingUserIds
}
