package conference

import app.model.User2

/** One participant of a conference (push-to-video multi) call as its screen lists it. */
data class CallState(
    val user: User2,
    val isTalking: Boolean = false,
    private val _muteVideo: Boolean = false
) {
    /** The participant's video is muted on this device. */
    val muteVideo: Boolean get() = _muteVideo
}
