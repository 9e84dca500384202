package app.beacon

data class FixedBeaconLocationWrapper(
    /**
     * Unique ID for this [FixedBeaconLocationWrapper].
     */
    val id: Int,
    /**
     * Human-readable name for this [FixedBeaconLocationWrapper].
     */
    val name: String
) {

    companion object {
        /**
         * Id -1 with an empty name stands for an unknown location.
         */
        val UNKNOWN = FixedBeaconLocationWrapper(-1, "")
    }
}
