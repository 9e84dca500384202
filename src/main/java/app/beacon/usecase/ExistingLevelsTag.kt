/*
 * Supplies the fixed warning text logged before stored levels load.
 */
package app.beacon.usecase

object ExistingLevelsTag : () -> String {

    override fun invoke() = "getExistingLevels"
}
