package welsafen

import app.map7.MapFragment
import app.pelletia.WelsaFen
import app.welsafen.WelsaFenActionConsumer

/** Shows the details panel of the guard-tour point tapped on the map. */
class WelsaFenMapListener(private val screen: MapFragment) : WelsaFenActionConsumer {
    override fun onWelsaFenPointSelected(welsaFen: WelsaFen, pointId: Int, numberOfTasks: Int) {
        screen.showWelsaFenPoint(welsaFen, pointId, numberOfTasks)
    }
}
