/*
 * Gives an empty level list for default states, else their levels.
 */
package bravibex

object LevelsOfStateMapper : (BraviBexViewModel.BraviBexState) -> List<Int> {
  override fun invoke(state: BraviBexViewModel.BraviBexState): List<Int> =
      if (state.isDefault()) listOf() else state.levels
}
