/*
 * Builds a log line with the granted, current and other user priorities; for example, 2, 1 and 3
 * are printed in that order.
 */
package app.call7

class FilterPriorityLog(
	private val grantedPriority: Int,
	private val currentPriority: Int,
	private val otherPriority: Int
) : () -> String {
	override fun invoke(): String = "filterOutUsersNotFromCallWithLowerPriority: grantedUserPriority=" + grantedPriority + ", currentUserPriority=" + currentPriority + ", otherUserPriority=" + otherPriority
}
