package status

import app.connection2.AppProvider
import app.contacts.ContactStore
import events.ServiceHandle

/**
 * The signed-in user's call statuses as the video call feature sets them: the status codes now on
 * (14: a video call rings), each with whether it is to be announced, and whether the user's video
 * is live, which the user's own contact carries (User2.videoActive).
 */
class StatusManager : ServiceHandle {
    private val statuses = LinkedHashMap<Int, Boolean>()
    @Volatile
    private var videoActive = false

    /** The status codes now on. */
    val activeStatuses: Set<Int> get() = synchronized(statuses) { statuses.keys.toSet() }

    fun setStatus(code: Int, active: Boolean, notify: Boolean) {
        synchronized(statuses) { if (active) statuses[code] = notify else statuses.remove(code) }
    }

    fun clearStatus(code: Int) = setStatus(code, false, false)

    fun setVideoActive(active: Boolean) {
        videoActive = active
        refresh()
    }

    /** Puts the video flag on the signed-in user's contact again (after a reload of the contacts). */
    fun refresh() {
        AppProvider.getComponent(ContactStore::class.java)?.getSelected()?.videoActive = videoActive
    }
}
