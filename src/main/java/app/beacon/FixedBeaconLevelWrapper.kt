package app.beacon

data class FixedBeaconLevelWrapper(
    /**
     * Unique ID for this [FixedBeaconLevelWrapper].
     */
    val id: Int,
    /**
     * Human-readable name for this [FixedBeaconLevelWrapper].
     */
    val name: String
) : Comparable<FixedBeaconLevelWrapper> {

    companion object {
        /**
         * Id 0 with an empty name; toLabel gives "(0) ".
         */
        val EMPTY = FixedBeaconLevelWrapper(0, "")
    }

    fun toLabel(): String = "($id) $name"

    /**
     * Compares by id alone, so equal ids compare equal whatever the names.
     */
    override fun compareTo(other: FixedBeaconLevelWrapper): Int =
        id.compareTo(other.id)
}
