/*
 * Passes only windows with an odd number of taps: 1 or 3 pass, while 0, 2 or 4 are dropped, so an
 * empty window never reaches LastItemMapper.
 */
package com.norvivex.flex.features.fdx_call.presentation.view

import app.log.AppLogger

class TalkingCountFilter(private val viewModel: CalroVelViewModel) : (List<CalroVelViewModel.PttState>) -> Boolean {
    override fun invoke(list: List<CalroVelViewModel.PttState>): Boolean {
        val count = list.size

        AppLogger.debug { "ptt taps in buffer: $count" }

        return count == 1 || count != 2 && count % 2 != 0
    }
}
