package com.norvivex.flex.service.connection.local

/**
 * The floor of the local network: each session that asks to talk is kept with the time of its
 * request, and the earliest request holds the floor until it is released.
 */
internal class MapSettings {
    private val requests = HashMap<Int, Long>()

    /** Records a press ([pressed]) or a release of [session] and returns the session that holds the floor, -1 for none. */
    @Synchronized
    fun update(session: Int, timestamp: Long, pressed: Boolean): Int {
        if (pressed) requests.putIfAbsent(session, timestamp) else requests.remove(session)
        return requests.minWithOrNull(compareBy<Map.Entry<Int, Long>> { it.value }.thenBy { it.key })?.key ?: -1
    }

    /** A peer's PTT message: the same as [update]. */
    fun grant(session: Int, timestamp: Long, pressed: Boolean): Int = update(session, timestamp, pressed)
}
