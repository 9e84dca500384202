/*
 * Reads the selected level, giving 0 for a null state.
 */
package bravibex

object SelectedLevelMapper : (BraviBexViewModel.BraviBexState?) -> Int {
  override fun invoke(state: BraviBexViewModel.BraviBexState?): Int =
      state?.selectedLevel ?: 0
}
