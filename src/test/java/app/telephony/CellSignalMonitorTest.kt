package app.telephony

import android.content.Intent
import android.telephony.TelephonyManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** A phone call seen by the monitor once the service starts it, and its signal thresholds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CellSignalMonitorTest {
    private fun phoneState(state: String) = Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state)

    @Test
    fun phoneCallBroadcastsReachTheCallStreamsUntilStopped() {
        val context = RuntimeEnvironment.getApplication()
        val monitor = CellSignalMonitor(context)
        monitor.onStartService()
        val active = monitor.gsmCallActive.test()
        val established = monitor.callEstablished.test()
        for (state in listOf(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE, "bogus")) {
            context.sendBroadcast(phoneState(state))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the phone-state listener reports the idle phone first
        active.assertValues(false, true, true, false)
        established.assertValues(false, false, true, false)
        monitor.onStopService()
        context.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING))
        shadowOf(Looper.getMainLooper()).idle()
        active.assertValueCount(4)
    }

    @Test
    fun asuThresholdsPickTheHighestLevelMet() {
        val monitor = CellSignalMonitor(RuntimeEnvironment.getApplication())
        assertEquals(SignalStrength2.GOOD, monitor.mapAsuToLevel(16, NetworkType.GSM))
        assertEquals(SignalStrength2.POOR, monitor.mapAsuToLevel(16, NetworkType.LTE))
        assertEquals(SignalStrength2.UNKNOWN, monitor.mapAsuToLevel(99, NetworkType.GSM))
        assertEquals(SignalStrength2.UNKNOWN, monitor.mapAsuToLevel(null, NetworkType.GSM))
    }
}
