package valviro.checks

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.wifi.WifiManager
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Self-check steps on the device's radios: -1 is a pass, 800 a switched-off radio. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceChecksTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun codeOf(check: IFunctionTest): Int = check.test().blockingFirst().errorCode

    @Test
    fun bluetoothAndWifiPassOnlyWhenSwitchedOn() {
        val steps: List<IFunctionTest> = listOf(BluetoothTest(context), WifiCheck(context))
        assertEquals(listOf(SensorCheckStep.Bluetooth, SensorCheckStep.WiFi), steps.map { it.step })

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        @Suppress("DEPRECATION") (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setWifiEnabled(false)
        assertEquals(listOf(800, 800), steps.map(::codeOf))
        assertEquals("Bluetooth adapter is off", steps[0].test().blockingFirst().hint)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        @Suppress("DEPRECATION") (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setWifiEnabled(true)
        assertEquals(listOf(-1, -1), steps.map(::codeOf))
    }
}
