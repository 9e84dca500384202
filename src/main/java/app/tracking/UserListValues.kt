/*
 * Maps a position map to its live values view, so later map changes show through, and removing
 * from the collection removes map entries.
 */
package app.tracking

import com.norvivex.connectiongateway.retrofit.map.dto.Position
import java.util.concurrent.ConcurrentHashMap

object UserListValues : (ConcurrentHashMap<Int, Position>) -> MutableCollection<Position> {
    override fun invoke(p: ConcurrentHashMap<Int, Position>): MutableCollection<Position> {
        return p.values
    }
}
