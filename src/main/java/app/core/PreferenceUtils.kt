/*
 * Prunes a preference hierarchy according to text rules. Each rule is a path of up to three keys
 * joined by "->": a top-level category, a child of that category, and a child of a nested
 * PreferenceScreen. The last key either names a preference to remove, or is a compound
 * "key::label||value::label||value" that strips those pairs from the ListPreference with that key.
 */
package app.core

import android.preference.ListPreference
import android.preference.PreferenceCategory
import android.preference.PreferenceScreen
import kotlin.text.Regex

object PreferenceUtils {

    private val PIPE_REGEX = Regex("\\|\\|")
    private val DOUBLE_COLON_REGEX = Regex("::")
    private val ARROW_REGEX = Regex("->")

    /**
     * Examples: "cat" removes category cat, "cat->item" removes item from cat, and
     * "cat->sub->item" removes item from PreferenceScreen sub inside cat. A path longer than three
     * keys changes nothing, as does a first key that is neither compound nor a category.
     */
    fun applyRemovals(screen: PreferenceScreen, tuples: Array<String>) {

        tuples.forEach { tuple ->
            val path = ARROW_REGEX.split(tuple, 0)

            if (path.isNotEmpty()) {
                val p1 = path[0]

                // A compound first key is looked up on the whole screen, not inside a category.
                if (isCompound(p1)) {
                    val pref = findListPreference(screen, p1)
                    removeEntries(pref, p1)
                } else {
                    val p2Pref = screen.findPreference(p1)

                    val p2PC = p2Pref as? PreferenceCategory

                    if (null != p2PC) {
                        if (path.size == 1) {
                            //remove p2
                            screen.removePreference(p2PC)
                        } else if (path.size == 2) {
                            //remove p3 or modify entries
                            val p3 = path[1]

                            if (isCompound(p3)) {
                                // This lookup also searches the whole screen, so the list need not
                                // sit inside p2PC.
                                val entryPref = findListPreference(screen, p3)
                                removeEntries(entryPref, p3)
                            } else {
                                val p3Pref = p2PC.findPreference(p3)
                                if (null != p3Pref) {
                                    p2PC.removePreference(p3Pref)
                                }
                            }
                        } else if (path.size == 3) {
                            //remove p4
                            val p3Key = path[1]
                            val p4 = path[2]

                            val p3Pref = p2PC.findPreference(p3Key)

                            val p3PS = p3Pref as? PreferenceScreen

                            if (null != p3PS) {
                                if (isCompound(p4)) {
                                    val entryPref = findListPreference(p3PS, p4)
                                    removeEntries(entryPref, p4)
                                } else {
                                    val p4Pref = p3PS.findPreference(p4)
                                    if (null != p4Pref) {
                                        p3PS.removePreference(p4Pref)
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Takes the text before the first "::" as the key, and returns the match only if it is a
     * ListPreference; otherwise null.
     */
    private fun findListPreference(screen: PreferenceScreen, boundPref: String): ListPreference? {
        return DOUBLE_COLON_REGEX.split(boundPref, 0)
                .takeIf{ it.isNotEmpty() }
                ?.get(0)
                ?.let(screen::findPreference) as? ListPreference
    }

    private fun removeEntries(pref: ListPreference?, boundPref: String) {
        // For "mode::Low||low::High||high", the pieces are mode, Low||low and High||high. mode has
        // no "||" and is dropped, which leaves labels [Low, High] and values [low, high]. A piece
        // counts only if it splits into exactly two non-blank halves.
        val pair = DOUBLE_COLON_REGEX.split(boundPref, 0)
                .mapNotNull {
                    val split = PIPE_REGEX.split(it, 0)
                    if (2 == split.size && false == split[0].isBlank() && false == split[1].isBlank()) {
                        Pair(split[0], split[1])
                    } else null
                }.unzip()

        if (pair.first.isNotEmpty() && pair.second.isNotEmpty()) {
            if (null != pref) {
                val newEntries = pref.entries.toMutableList()
                val newEntryValues = pref.entryValues.toMutableList()

                // Labels and values are removed independently, each by equality and only at its
                // first occurrence.
                pair.first.forEach(newEntries::remove)
                pair.second.forEach(newEntryValues::remove)

                pref.entries = newEntries.toTypedArray<CharSequence>()
                pref.entryValues = newEntryValues.toTypedArray<CharSequence>()
            }
        }
    }

    /**
     * True only when the text contains both "::" and "||", for example mode::Low||low.
     */
    private fun isCompound(boundPref: String) : Boolean {
        return DOUBLE_COLON_REGEX.split(boundPref, 0).size > 1 &&
                PIPE_REGEX.split(boundPref, 0).size > 1
    }
}
