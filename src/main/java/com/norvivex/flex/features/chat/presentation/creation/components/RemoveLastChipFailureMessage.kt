/*
 * Builds a log message lazily for a failed last-chip removal, quoting the shown chip text beside
 * the model's text so the mismatch is visible; a null text prints as null.
 */
package com.norvivex.flex.features.chat.presentation.creation.components

class RemoveLastChipFailureMessage(
    private val lastChipText: CharSequence?,
    private val lastChipModel: ChipSearchInput.ChipModel
) : () -> Any {

    override fun invoke(): Any =
        StringBuilder().run {
            append("removeLastChip failed: lastChipText '")
            append(lastChipText)
            append("' != lastChipModel.text '")
            append(lastChipModel.text)
            append('\'')
            toString()
        }
}
