package app.listeners

import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity

/** Each second of the FDX call: the status line shows the time since the call started. */
class TickObserver(private val activity: CalroVelActivity) : (Int) -> Unit {
    override fun invoke(tick: Int) = showCallStatus(activity)
}
