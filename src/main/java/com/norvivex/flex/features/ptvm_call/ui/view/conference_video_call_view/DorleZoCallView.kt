package com.norvivex.flex.features.ptvm_call.ui.view.conference_video_call_view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The conference (PTVM) call's grid of participant cells; each cell is a dorlezo.DorleZoCallItem
 * over one [Participant].
 */
class DorleZoCallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * One conference member: [name], the media [sessionId] their audio and video come on, the user
     * [id] and the [cellType] that picks the cell's size.
     */
    data class Member(val id: Int, val name: String, val sessionId: Int, val cellType: Int)

    /** A member's state in the call: talking (PTT), active, and their camera and microphone flags. */
    data class Participant(
        val member: Member,
        val pttOn: Boolean = false,
        val isActive: Boolean = false,
        val isCameraOn: Boolean = false,
        val isCameraDisabled: Boolean = false,
        val isMicOn: Boolean = false,
        val isMicDisabled: Boolean = false,
        val isMicBlocked: Boolean = false
    ) {
        /** The member as the cells read the user of a participant. */
        val user: Member get() = member
    }

    /** A user of the call screen's list, by the member it shows. */
    data class UserModel(val user: Member)
}
