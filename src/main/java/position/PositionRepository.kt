/*
 * Declares the position source: a Completable that fetches updates, an Observable of every
 * position in an Int-keyed concurrent map, and an Observable for one position by id.
 */
package position

import com.norvivex.connectiongateway.retrofit.map.dto.Position
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.Completable
import io.reactivex.Observable

interface PositionRepository {
    fun getPositionUpdates(): Completable
    fun getAllPositions(): Observable<ConcurrentHashMap<Int, Position>>
    fun getPosition(id: Int): Observable<Position>
}
