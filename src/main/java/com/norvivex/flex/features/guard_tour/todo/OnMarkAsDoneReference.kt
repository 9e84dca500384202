/*
 * Logs the tapped position, then hands a SetTaskCheckedAction built from the fragment's view model
 * and that position to viewModel.withLoadedState.
 */
package com.norvivex.flex.features.guard_tour.todo

import app.log.AppLogger
import callbacks.SetTaskCheckedMessage

class OnMarkAsDoneReference(
    private val fragment: WelsaFenTodoFragment
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val viewModel = fragment.viewModel
        AppLogger.verbose(SetTaskCheckedMessage(position))
        viewModel.withLoadedState(
            block = SetTaskCheckedAction(
                viewModel,
                position
            )
        )
    }
}
