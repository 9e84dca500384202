/*
 * Passes each received Position to PositionRepository2.updatePosition, so it can serve as a
 * subscriber callback.
 */
package position

import com.norvivex.connectiongateway.retrofit.map.dto.Position

internal class PositionHandler(
    private val repository: PositionRepository2,
) : (Position) -> Unit {
    override fun invoke(t: Position) {
        repository.updatePosition(t)
    }
}
