/*
 * Orders user pairs by their Boolean flag in descending order, so true sorts before false, by
 * comparing s2's flag to s1's.
 */
package app.ui.userlist

import model.User
import kotlin.comparisons.compareValues

internal class ActiveStateComparator : Comparator<Pair<User, Boolean>> {
    override fun compare(s1: Pair<User, Boolean>, s2: Pair<User, Boolean>) =
        compareValues(s2.second, s1.second)
}
