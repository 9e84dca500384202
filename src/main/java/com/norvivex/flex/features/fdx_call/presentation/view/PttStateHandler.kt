/*
 * Shows the push-to-talk state on the activity's microphone icon: PttOffState selects the off
 * drawable, PttOnState the on drawable, and a null state changes nothing. Each change is also
 * written to the crash log under the activity's tag.
 */
package com.norvivex.flex.features.fdx_call.presentation.view

import com.norvivex.flex.ctech.R
import app.log.CrashLog

class PttStateHandler(private val activity: CalroVelActivity) : (CalroVelViewModel.PttState?) -> Unit {
    override fun invoke(state: CalroVelViewModel.PttState?) {
        state?.let {
            with(activity) {
                when (state) {
                    is CalroVelViewModel.PttOffState -> {
                        CrashLog.debug("CalroVelActivity", "setupPtt PttOff")
                        activity.binding.imageViewMic.setImageResource(R.drawable.ic_ptv_mic_off)
                    }
                    is CalroVelViewModel.PttOnState -> {
                        CrashLog.debug("CalroVelActivity", "setupPtt PttOn")
                        activity.binding.imageViewMic.setImageResource(R.drawable.ic_ptv_mic_on)
                    }
                }
            }
        }
    }
}
