package ext

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The classic headset's vendor-specific events as the manager's receiver reads them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BluetoothHeadsetManagerTest {
    private val manager = BluetoothHeadsetManager(RuntimeEnvironment.getApplication())
    private val receiver = manager.HeadsetEventReceiver()

    private fun event(vararg args: Any) = receiver.onReceive(manager.context,
        Intent("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT")
            .putExtra("android.bluetooth.headset.extra.VENDOR_SPECIFIC_HEADSET_EVENT_ARGS", arrayOf(*args)))

    @Test
    fun classicEventsSetModelKeysAndConnect() {
        event("XX", "ENDINIT")
        assertFalse(manager.isHeadsetConnected)
        event("BP", "MODEL", "41")
        assertEquals("0029", manager.modelNumber)
        event("BP", "MODEL", "12345")
        assertEquals("2345", manager.modelNumber)
        event("BP", "ENTKEY0x1A", "AbC")
        assertEquals("abc", manager.enterpriseValues[26])
        event("BP", "ENDINIT")
        assertTrue(manager.isHeadsetConnected)
    }
}
