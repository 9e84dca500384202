package app.ptt

import events.ServiceHandle

/**
 * The app's status bar entry, told when PTT audio is muted for another app's call.
 */
interface StatusBarManager : ServiceHandle {
    fun setAudioMuted(muted: Boolean)
}
