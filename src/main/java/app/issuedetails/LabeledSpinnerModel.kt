package app.issuedetails

/**
 * The adapter changes selected in place; as a data-class property it takes part in equals.
 */
data class LabeledSpinnerModel(val text: String, var selected: Boolean = false) {
    /** The text under the name the issue form reads it by. */
    val label: String get() = text
}
