package status

import app.events.EventStreams
import io.reactivex.Observable

/** The gateway's service status, read from its server-sent events' connection state. */
class StatusServiceImpl(
    private val events: EventStreams,
) : StatusService {
    override fun observe(): Observable<Int> = events.observeCounts()
}
