package com.norvivex.flex.features.beacon_placement.presentation

/** Log text of a level picked for the edited beacon. */
class LevelSelectionLog(private val levelName: String, private val levelId: Int) : () -> String {
    override fun invoke() = "onLevelSelected: name=$levelName, id=$levelId"
}
