/*
 * Orders issues by ascending statusId by subtracting the two ids.
 */
package app.taskmanager2

import app.data.Issue

object OrderPositionComparator : Comparator<Issue> {
    override fun compare(a: Issue, b: Issue): Int =
        a.statusId - b.statusId
}
