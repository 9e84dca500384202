package app.history5

/** The filter modes of the history list, in the order the menu cycles them, and the filter text of each. */
enum class HistoryFilterFactory {
    MODE_ALL, MODE_CALL, MODE_MISSED;

    companion object {
        fun create(mode: HistoryFilterFactory): String? = MapSettings.constraintFor(mode.ordinal + 1)
    }
}
