/*
 * Ignores the Disposable it is given and starts the repository's positionsEventsToggle.
 */
package position

import io.reactivex.disposables.Disposable

internal class PositionsToggleStarter(
    private val repo: PositionRepository2,
) : (Disposable) -> Unit {
    override fun invoke(t: Disposable) {
        repo.positionsEventsToggle.start()
    }
}
