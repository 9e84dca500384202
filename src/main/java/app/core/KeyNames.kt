package app.core

/**
 * Maps integer key indices to key names.
 *
 * Supports only two key types:
 * - 0 returns the password key name
 * - 1 returns the encryption key name
 *
 * All other values return "###".
 */
object KeyNames {

    /**
     * Returns the key name for the given index.
     *
     * @param i Index of the key (0 = password, 1 = encryption).
     * @return The key name string, or "###" for unknown indices.
     */
    @JvmStatic
    fun keyFor(i: Int): String {
        val out = StringBuilder()
        // Indices 0 and 1 give fixed lowercase names appended letter by letter. Any other index,
        // negatives included, gives "###".
        when (i) {
            0 -> {
                out.append("p").append("a").append("s").append("s")
                out.append("w").append("o").append("r").append("d")
            }

            1 -> {
                out.append("e").append("n").append("c").append("r")
                out.append("y").append("p").append("t")
            }

            else -> out.append("###")
        }
        // A new String is returned on every call.
        return out.toString()
    }
}
