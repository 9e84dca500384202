/*
 * Stores each received level as the view model's beaconTotal value.
 */
package app.beacon3

class LevelUpdateLambda(private val viewModel: BeaconPlacementViewModel) : (Int) -> Unit {
    override fun invoke(level: Int) {
        viewModel.beaconTotal.value = level
    }
}
