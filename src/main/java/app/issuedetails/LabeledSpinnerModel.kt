package app.issuedetails

/**
 * The adapter changes selected in place; as a data-class property it takes part in equals.
 */
data class LabeledSpinnerModel(val text: String, var selected: Boolean = false)
