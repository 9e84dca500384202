package app.welsafen

import com.norvivex.flex.ctech.R

/**
 * A guard-tour action that asks for confirmation first; its title and its message, which takes
 * the details (tour or point name) as its argument.
 */
enum class WelsaFenAction(val titleRes: Int, val messageRes: Int) {
    STOP(R.string.gt_action_stop_title, R.string.gt_action_stop_message),
    PAUSE(R.string.gt_action_pause_title, R.string.gt_action_pause_message),
    RESUME(R.string.gt_action_resume_title, R.string.gt_action_resume_message),
    SKIP(R.string.gt_action_skip_title, R.string.gt_action_skip_message)
}
