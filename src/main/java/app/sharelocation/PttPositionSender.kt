/*
 * Sends a position through the interactor, then records lastSendMillis with the wall-clock time.
 */
package app.sharelocation

import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition

class PttPositionSender(private val interactor: ShareLocationInteractor) : (MaptoolPosition) -> Unit {
    override fun invoke(position: MaptoolPosition) {
        interactor.sendPosition(position)
        // Set once the send has been issued, not when the gateway answers.
        interactor.lastSendMillis = System.currentTimeMillis()
    }
}
