package app.core

/**
 * Compares two version strings whose numeric segments are separated by "-".
 *
 * Comparison is performed segment-by-segment: each delimited part is compared
 * as an integer. If all segments are equal, the strings are compared lexicographically.
 * Blank strings or non-numeric segments fall back to lexicographic comparison.
 * When one version's segments are a prefix of the other's, the shorter one sorts first.
 */
class VersionComparator : Comparator<String> {

    /**
     * Compares [s1] and [s2] as version strings.
     *
     * @param s1 The first version string to compare.
     * @param s2 The second version string to compare.
     * @return A negative integer, zero, or a positive integer if [s1] is less than, equal to,
     *   or greater than [s2] as versions.
     */
    override fun compare(s1: String, s2: String): Int {
        // Blank input skips parsing and uses plain String order.
        if (s1.isNullOrBlank() || s2.isNullOrBlank()) {
            return s1.compareTo(s2)
        }
        return try {
            // toInt throws on non-numeric or out-of-range segments; the catch below handles it.
            // Example: "2-10" vs "2-9" compares 10 with 9 and is positive.
            val v1 = s1.split(VERSION_NAME_DELIMITER).map { it.toInt() }
            val v2 = s2.split(VERSION_NAME_DELIMITER).map { it.toInt() }
            for (i in 0 until minOf(v1.size, v2.size)) {
                if (v1[i] != v2[i]) {
                    return v1[i].compareTo(v2[i])
                }
            }
            // Fewer segments sort first when the shared ones match, so "1-2" vs "1-2-0" is negative.
            if (v1.size != v2.size) {
                return v1.size.compareTo(v2.size)
            }
            // Numerically equal strings such as "1-02" and "1-2" are still ordered by text. Zero
            // results only for identical strings.
            s1.compareTo(s2)
        } catch (_: Exception) {
            s1.compareTo(s2)
        }
    }

    companion object {
        private const val VERSION_NAME_DELIMITER = "-"
    }
}
