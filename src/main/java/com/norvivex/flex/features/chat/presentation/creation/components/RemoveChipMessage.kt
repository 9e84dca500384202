/*
 * Builds a log message lazily: calling the instance joins the chip type and name into one string.
 */
package com.norvivex.flex.features.chat.presentation.creation.components

class RemoveChipMessage(
    private val chip: ChipSearchInput.ChipType,
    private val chipName: String
) : () -> Any {

    override fun invoke(): Any =
        StringBuilder().run {
            append("removeChip: type=")
            append(chip)
            append(", name=")
            append(chipName)
            toString()
        }
}
