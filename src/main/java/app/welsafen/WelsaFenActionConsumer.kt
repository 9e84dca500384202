package app.welsafen

import app.pelletia.WelsaFen

/** Told by a map engine when the user taps a point of a guard tour drawn on the map. */
interface WelsaFenActionConsumer {
    fun onWelsaFenPointSelected(welsaFen: WelsaFen, pointId: Int, numberOfTasks: Int)
}
