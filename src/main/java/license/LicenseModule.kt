/*
 * Wires the license check into the host. On attach it builds the interactor from the AudioControl
 * service, wraps it in the protocol handler that getStore returns, and registers both connection
 * listeners. clear2 removes the listeners and stops any playback, and the module adds no menu
 * entries, chips or items.
 */
package license

import android.content.Context
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import app.sound.AudioControl
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import app.connection2.AppProvider
import app.connection2.MessageSink

class LicenseModule : MenuHost {
    lateinit var licenseCheckInteractor: LicenseCheckInteractor
    lateinit var licenseCheckProtocolHandler: LicenseProtocolHandler

    override fun onMenuAttached(ctx: Context) {
        // Throws if serviceHub is null at attach time.
        val audioControl = AppProvider.serviceHub!!.getService(AudioControl::class.java)
        licenseCheckInteractor = LicenseCheckInteractor(audioControl)
        licenseCheckProtocolHandler = LicenseProtocolHandler(licenseCheckInteractor)

        AppProvider.registerObserver(licenseCheckInteractor.connectionSwitchListener)
        AppProvider.registerObserver(licenseCheckInteractor.connectionStateListener)
    }

    /**
     * Must be called after onMenuAttached, because the lateinit handler has no value before then.
     */
    override fun getStore(): MessageSink {
        return licenseCheckProtocolHandler
    }

    override fun clear2() {
        AppProvider.unregisterObserver(licenseCheckInteractor.connectionSwitchListener)
        AppProvider.unregisterObserver(licenseCheckInteractor.connectionStateListener)

        // Marks that no audio is pending and clears any queue that is still playing.
        licenseCheckInteractor.requestPlayback()
        licenseCheckInteractor.disposables.d()
    }

    override fun getMenuEntry(): MenuEntry? {
        return null
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun <T> createChips(item: T): List<ViewFactory<T>> {
        return ArrayList()
    }

    override fun getItems(item: Any?): List<MenuEntry> {
        return ArrayList()
    }

    override fun getItemList(): Collection<Event>? {
        return null
    }
}
