package com.norvivex.flex.features.chat.presentation.creation.components

/**
 * Told about chips the user adds or removes in a ChipSearchInput; chips set by syncChips are not
 * reported.
 */
interface ChipsChangedListener {
    fun onChipAdded(chipType: ChipSearchInput.ChipType, fullName: String)

    fun onChipRemoved(chipType: ChipSearchInput.ChipType, fullName: String)
}
