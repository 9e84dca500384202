package app.listeners

import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity

/** The FDX call's label (who is called) for the status line. */
class UserLabelObserver(private val activity: CalroVelActivity) : (String) -> Unit {
    override fun invoke(label: String) = showCallStatus(activity)
}
