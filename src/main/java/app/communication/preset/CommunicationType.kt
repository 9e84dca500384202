/*
 * Lists the seven kinds of preset communication. Each kind carries three Android resource ids: a
 * title string, an action string and an icon drawable.
 */
package app.communication.preset

import com.norvivex.flex.ctech.R

/**
 * The values come from this app's R class, so they are only meaningful inside it. Kotlin enums are
 * Serializable, which is how a constant is passed as an intent extra when the receiver picker is
 * opened.
 */
enum class CommunicationType(val titleRes: Int, val actionRes: Int, val iconRes: Int) {
    Broadcast(
        R.string.communication_preset_shortcut_add_broadcast,
        R.string.communication_preset_shortcut_action_broadcast,
        R.drawable.selector_broadcast_call_start
    ),
    Fdx(
        R.string.communication_preset_shortcut_add_fdx,
        R.string.communication_preset_shortcut_action_fdx,
        R.drawable.selector_action_fdx_group_call_selection
    ),
    Individual(
        R.string.communication_preset_shortcut_add_individual,
        R.string.communication_preset_shortcut_action_individual,
        R.drawable.selector_action_call
    ),
    Ptv(
        R.string.communication_preset_shortcut_add_ptv,
        R.string.communication_preset_shortcut_action_ptv,
        R.drawable.selector_ptv_start
    ),
    Ptvm(
        R.string.communication_preset_shortcut_add_ptvm,
        R.string.communication_preset_shortcut_action_ptvm,
        R.drawable.selector_ptvm_start
    ),
    VideoStream(
        R.string.communication_preset_shortcut_add_video_stream,
        R.string.communication_preset_shortcut_action_video_stream,
        R.drawable.selector_video_streams_start
    ),
    MassMessage(
        R.string.communication_preset_shortcut_add_mass_message,
        R.string.communication_preset_shortcut_action_mass_message,
        R.drawable.selector_action_messages,
    ),
}
