/*
 * Casts its argument to Disposable, failing otherwise, and then calls updateAllBeacons on the view
 * model.
 */
package app.beacon3

import app.disposables.Disposable

class ReloadAfterSaveAction(
    private val viewModel: BeaconPlacementViewModel,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        p0 as Disposable
        viewModel.updateAllBeacons()
    }
}
