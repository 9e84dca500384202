package app.beacon.usecase

import app.disposables.Disposable

/**
 * Marks the use case consumed when its stream is subscribed; the Disposable is ignored.
 */
class ConsumeAction(private val useCase: ConsumedBeaconUseCase) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        useCase.consumed = true
    }
}
