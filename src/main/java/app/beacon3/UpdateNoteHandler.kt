/*
 * Sets statusText to the received string, then queries levelsProviderUseCase with it, sending
 * levels to SortBeaconsHandler and errors to IgnoreErrorConsumer.
 */
package app.beacon3

import app.beacon.usecase.LevelsProviderUseCase
import unnamed.SwitchedConsumer
import unnamed.SwitchedFilterConsumer

class UpdateNoteHandler(
    private val viewModel: BeaconPlacementViewModel,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) { (p0 as String).let { str ->
        viewModel.statusText.value = str
        val params = LevelsProviderUseCase.Params(str)
        viewModel.useCases.levelsProviderUseCase.execute(params).subscribe(
            SwitchedFilterConsumer(SortBeaconsHandler(viewModel), 3),
            SwitchedConsumer(IgnoreErrorConsumer, 3))
            .also { disposable -> viewModel.disposables.add(disposable) }
    }
    }
}
