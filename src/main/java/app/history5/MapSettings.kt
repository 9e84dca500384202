package app.history5

/** The filter text of each filter mode of the history list (1 all, 2 individual calls, 3 missed calls). */
object MapSettings {
    fun constraintFor(filterMode: Int): String? = when (filterMode) {
        2 -> "INDIVIDUAL"
        3 -> "MISSED"
        else -> null
    }
}
