package buildinglevels

import app.floorplan.map.LevelFilter
import bravibex.BraviBexViewModel.BraviBexState

// What the map screen's level switch shows of the selected building state.

/** The state's levels, one filter each; a default state has none. */
object LevelsSelector : (BraviBexState) -> List<LevelFilter> {
    override fun invoke(state: BraviBexState): List<LevelFilter> =
        if (state.isDefault()) emptyList() else state.levels.map { LevelFilter(true, it) }
}

/** The switch shows for any state that is not the default one. */
typealias VisibilitySelector = bravibex.NonDefaultStateFilter

/** The selected level, 0 without a state. */
typealias SelectedLevelSelector = bravibex.SelectedLevelMapper
