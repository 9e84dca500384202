/*
 * Casts its argument to Disposable, failing otherwise, makes the overlay visible, then reloads all
 * beacons.
 */
package app.beacon3

import app.disposables.Disposable

class MarkLoadedAction(
    private val viewModel: BeaconPlacementViewModel,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        p0 as Disposable
        viewModel.isOverlayVisible.value = true
        viewModel.updateAllBeacons()
    }
}
