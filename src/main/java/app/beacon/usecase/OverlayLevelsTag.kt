/*
 * Supplies the fixed warning text logged before the overlay is parsed.
 */
package app.beacon.usecase

object OverlayLevelsTag : () -> String {

    override fun invoke() = "getLevelNamesFromOverlay"
}
