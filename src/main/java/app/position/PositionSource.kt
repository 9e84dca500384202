/*
 * Contract for a stream of indoor position results, each a success or a failure.
 */
package app.position

import app.positioning.IndoorPositionContentCover
import app.positioning.Resource
import io.reactivex.Observable

interface PositionSource {
    fun observePositions(): Observable<Resource<IndoorPositionContentCover>>
}
