/*
 * Declares the callbacks for a WelsaFen item view: messages by string resource, the item set, a
 * timestamp, selection, per-item status and connection errors.
 */
package app.device.callback

import androidx.annotation.StringRes
import app.pelletia.WelsaFen
import errors.ConnectionError
import app.map.MapLifecycle

interface DeviceCallback : MapLifecycle {

    fun showMessage(@StringRes resId: Int)

    fun setItems(items: Collection<WelsaFen>)

    fun setTimestamp(time: Long)

    fun select(item: WelsaFen)

    fun setItemStatus(item: WelsaFen?, type: Int)

    override fun showError(throwable: ConnectionError)

}
