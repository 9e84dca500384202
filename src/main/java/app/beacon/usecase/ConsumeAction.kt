package app.beacon.usecase

import app.disposables.Disposable

/**
 * Clears the use case's consumed flag when its stream is subscribed, so the new subscriber gets the
 * next position; the Disposable is ignored.
 */
class ConsumeAction(private val useCase: ConsumedBeaconUseCase) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        useCase.consumed = false
    }
}
