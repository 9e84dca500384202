/*
 * Callback that casts its argument to MineNixFeature and passes the stored request id and flag to
 * notifyListener. Any other argument, including null, throws on the cast.
 */
package app.reply

import com.norvivex.flex.service.api.NorvivexApiReceiver
import functions.Consumer
import minenix.MineNixFeature

class FeatureAcceptHandler(requestId: Int, private val flag: Boolean) :
    Consumer<Any?> {

    private val requestId: Int = requestId

    override fun accept(o: Any?) {
        val feature = o as MineNixFeature
        val extrasWriter = NorvivexApiReceiver.extrasWriter
        feature.notifyListener(requestId, flag)
    }
}
