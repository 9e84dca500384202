/*
 * Process-wide singleton holding two mutable hash sets, one of strings and one of ints.
 */
package app.core

import java.util.HashSet

object ConstantSets {
    val stringSet: HashSet<String> = HashSet()
    val intSet: HashSet<Int> = HashSet()
}
