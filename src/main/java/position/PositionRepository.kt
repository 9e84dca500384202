package position

import com.norvivex.connectiongateway.retrofit.map.dto.Position
import java.util.concurrent.ConcurrentHashMap
import mp.b_2
import mp.l_2

/**
 * Positions are looked up by Int key; the full set arrives as a concurrent map.
 */
interface PositionRepository {
    fun getPositionUpdates(): b_2
    fun getAllPositions(): l_2<ConcurrentHashMap<Int, Position>>
    fun getPosition(id: Int): l_2<Position>
}
