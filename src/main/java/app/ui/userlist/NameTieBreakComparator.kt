/*
 * Wraps another pair comparator and falls back to ascending user name only when that comparator
 * reports a tie. For example, two active users Bo and Al first compare as 0, then Al is placed
 * before Bo.
 */
package app.ui.userlist

import model.User
import kotlin.comparisons.compareValues

internal class NameTieBreakComparator(private val usersWithPropertyComparator: Comparator<Pair<User, Boolean>>) :
    Comparator<Pair<User, Boolean>> {
    override fun compare(s1: Pair<User, Boolean>, s2: Pair<User, Boolean>) =
        usersWithPropertyComparator.compare(s1, s2).let {
            if (it == 0) {
                compareValues(s1.first.name, s2.first.name)
            } else {
                it
            }
        }
}
