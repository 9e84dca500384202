/*
 * Used as the paged stream's dispose callback: disposes the subscription currently held in the use
 * case's disposer field.
 */
package app.usecase

import actions.Action

/**
 * Action that cancels the underlying subscription.
 */
internal class DisposeOnCancelAction constructor(useCase: PagedListUseCase) : Action {
    private val useCase: PagedListUseCase

    @Throws(Throwable::class)
    override fun run() {
        useCase.disposer.dispose()
    }

    init {
        this.useCase = useCase
    }
}
