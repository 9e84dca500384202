package com.norvivex.flex.features.history_list.dto

import com.norvivex.flex.ctech.R

/**
 * What a history entry stands for: a (missed) call, an individual voice or video call, or a channel
 * transmission, and its direction. missedCallName names the missed-call label of merged entries.
 */
data class HistoryType(
    val isMissed: Boolean,
    val isCall: Boolean,
    val isVoice: Boolean,
    val isVideo: Boolean,
    val isIncoming: Boolean,
    val missedCallName: String?
) {
    /** A call between two users rather than a channel transmission. */
    val isIndividual: Boolean get() = isCall || isVoice || isVideo

    /**
     * The row icon: missed calls by their kind (video, push-to-video by its channel name, voice),
     * anything else the plain history icon.
     */
    fun getDrawable(channelName: String?, listeners: Int): Int = when {
        isMissed && isVideo -> R.drawable.ic_history_in_video_call_missed
        isMissed && channelName?.startsWith("ptv call #", true) == true -> R.drawable.ic_history_in_ptv_call_missed
        isMissed -> R.drawable.ic_history_in_call_missed
        else -> R.drawable.ic_history_inactive
    }
}
