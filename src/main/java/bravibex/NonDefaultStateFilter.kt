/*
 * Passes only states that differ from BraviBexState.DEFAULT.
 */
package bravibex

object NonDefaultStateFilter : (BraviBexViewModel.BraviBexState) -> Boolean {
  override fun invoke(state: BraviBexViewModel.BraviBexState): Boolean =
      !state.isDefault()
}
