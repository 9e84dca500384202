package status

import io.reactivex.Observable

/** The gateway's service status: 1 while the gateway's event stream is connected, 0 otherwise. */
interface StatusService {
    fun observe(): Observable<Int>
}
