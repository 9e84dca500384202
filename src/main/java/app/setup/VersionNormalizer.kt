package app.setup

class VersionNormalizer {

    /**
     * Joins the leading digits (at most three per part) of the first
     * version parts, up to four parts.
     */
    fun normalize(version: String?): String {
        if (version == null) {
            return "-1"
        }
        // Input with no dot is returned as is, even with non-digits.
        if (!version.contains(".")) {
            return version
        }
        val split = version.split(".")
        val builder = StringBuilder()
        // Last index read, capped at 3. "1.22.3456.7.8" gives "1"+"22"+"345"+"7" = "1223457".
        val maxSize = Math.min(split.size - 1, 3)
        for (i in 0..maxSize) {
            val value = split[i]
            val digits = value.takeWhile { it.isDigit() }.take(3)
            builder.append(digits)
        }
        return builder.toString()
    }
}
