/*
 * Applies one accepted push-to-talk state to the call from the tap buffer's thread, so UI state is
 * posted rather than set.
 */
package com.norvivex.flex.features.fdx_call.presentation.view

import app.log.AppLogger

class PttTapHandler(private val viewModel: CalroVelViewModel) : (CalroVelViewModel.PttState) -> Unit {
    override fun invoke(tap: CalroVelViewModel.PttState) {
        val view = viewModel

        when (tap) {
            is CalroVelViewModel.PttOnState -> {
                // On press the on state is posted first, then media recording starts, audio is
                // paused and delayed, and only then does the presenter start PTT.
                view.pttState.postValue(CalroVelViewModel.PttOnState())

                view.presenterHolder.whenEnabled { it.presenter.startRecordMedia() }
                AppLogger.verbose { "onPttPress" }

                viewModel.callController?.setPaused(true)
                viewModel.callController?.setDelayed(true)

                view.presenterHolder.whenEnabled { it.presenter.startPtt() }
            }
            is CalroVelViewModel.PttOffState -> {
                // Release goes the other way: the audio flags are cleared, the microphone service
                // is told PTT is off, the presenter stops, and the off state is posted last.
                view.stopPtt()
                view.micController?.setPtt(false, -1)

                view.presenterHolder.whenEnabled { it.presenter.stopPtt() }

                view.pttState.postValue(CalroVelViewModel.PttOffState())
            }
        }
    }
}
