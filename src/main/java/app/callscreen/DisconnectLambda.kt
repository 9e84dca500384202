package app.callscreen

import app.feature.MenuHost
import app.mute.MuteListener

/**
 * Notifies the host, as a [MuteListener], of an update.
 */
internal object DisconnectLambda : (MenuHost) -> Unit {

    /**
     * The cast throws ClassCastException unless the host also implements MuteListener.
     */
    override fun invoke(it: MenuHost) {
        (it as MuteListener).onUpdate()
    }
}
