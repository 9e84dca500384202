/*
 * Picks the last state of a tap window; TalkingCountFilter drops empty windows first, so last()
 * finds an element.
 */
package com.norvivex.flex.features.fdx_call.presentation.view

object LastItemMapper : (List<CalroVelViewModel.PttState>) -> CalroVelViewModel.PttState {
    override fun invoke(list: List<CalroVelViewModel.PttState>): CalroVelViewModel.PttState {
        return list.last()
    }
}
