/*
 * Orders IssueSortItem values by sortKey, highest first, by swapping the operands.
 */
package app.issuedetails

import app.data.IssueSortItem

object IssueComparator : Comparator<IssueSortItem> {
    override fun compare(j1: IssueSortItem, j2: IssueSortItem): Int {
        return j2.sortKey.compareTo(j1.sortKey)
    }
}
