/*
 * Sorts Files oldest-modified first; non-File elements throw ClassCastException.
 */
package app.startup2

import java.io.File

class LastModifiedComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = (a as File).lastModified().compareTo((b as File).lastModified())
}
