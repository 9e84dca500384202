/*
 * Writes the received nullable Int into beaconIndex, storing null as-is.
 */
package app.beacon3

class UpdateSelectedIndexHandler(
    private val viewModel: BeaconPlacementViewModel,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        viewModel.beaconIndex.value = (p0 as Int?)
    }
}
