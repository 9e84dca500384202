package app.listeners

import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity
import java.util.Locale

/**
 * The FDX call screen's status line: the names of the users talking, or else the call's label
 * with the time since the call started (the view model's tick counter, one a second from 0).
 */
internal fun showCallStatus(activity: CalroVelActivity) {
    val viewModel = activity.getViewModel()
    val talking = viewModel.talkingUsers.value.orEmpty()
    activity.binding.statusText.text = if (talking.isNotEmpty()) {
        talking.joinToString(", ") { it.name }
    } else {
        val seconds = (viewModel.tickCounter.value ?: -1) + 1
        val label = viewModel.userLabel.value.orEmpty()
        String.format(Locale.ENGLISH, "%s %02d:%02d", label, seconds / 60, seconds % 60).trim()
    }
}
