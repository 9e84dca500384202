package app.position

import app.positioning.IndoorPositionContentCover
import app.positioning.Resource
import mp.l_2

/**
 * Implementations report failures as unsuccessful Resource items rather than as stream errors.
 */
interface PositionSource {
    fun observePositions(): l_2<Resource<IndoorPositionContentCover>>
}
