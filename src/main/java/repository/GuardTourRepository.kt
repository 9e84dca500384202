package repository

import app.call.state.WelsaFenPresenter
import app.pelletia.WelsaFenRepository
import app.pelletia.WelsaFenTodoTask
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite
import io.reactivex.Observable

/**
 * The guard tours of the logged-in user: the gateway's tour events, its tour requests, and the
 * tracker (WelsaFenPresenter) that follows the running tour.
 */
interface GuardTourRepository {
    /** The gateway's guard-tour events (started, checkpoint, paused, ...). */
    val welsaFenEvents: Observable<WelsaFenLite>

    /** The guard-tour REST requests. */
    val tourRequests: WelsaFenRepository

    val welsaFenPresenter: WelsaFenPresenter

    /** The tracker under the name the map's key mappers and the connection's observers read. */
    val tracker: WelsaFenPresenter
        get() = welsaFenPresenter

    fun getTodoTasks(welsaFenId: Int): Observable<List<WelsaFenTodoTask>>
}
