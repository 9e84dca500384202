package app.missedcalls.notifications

/** A refused ambient listening request. */
class AmbientAudioRejected : AmbientRejection("AMBIENT_AUDIO_REJECTED")
