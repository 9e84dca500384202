package app.intent.select

import android.app.Application
import android.content.Intent
import app.call.CallControls
import app.call.LanroRiaReceiver
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyReceiverChoiceTest {

    private val calls = mutableListOf<String>()
    private val controls = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CallControls::class.java)) { _, method, _ ->
        calls += method.name
        when (method.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; else -> null }
    } as CallControls

    @Test
    fun theDeviceModelPicksItsKeyReceiver() {
        ShadowBuild.setModel("PX5")
        val selector = ModelIntentSelector(controls, { true }, { false })
        assertTrue((selector.createReceiver() as HardwareBroadcastReceiver).receiver is app.ptt2.LanroRiaReceiver)
        assertTrue(selector.useHardwareIntents())
        ShadowBuild.setModel("unknown handset")
        assertNull(selector.createReceiver())
        assertFalse(selector.useHardwareIntents())
        assertEquals(4, selector.getCandidates(false).size)
        assertTrue(selector.getCandidates(true).isEmpty())
    }

    @Test
    fun aKeyActionThatReachedAnotherReceiverInstanceIsDroppedOnce() {
        HardwareBroadcastReceiver.lastAction = HardwareBroadcastReceiver.ActionDetails("", "", 0, false)
        val context = RuntimeEnvironment.getApplication()
        val ptt = Intent("android.intent.action.PTT.down")
        HardwareBroadcastReceiver(LanroRiaReceiver(controls, true), controls, false).onReceive(context, ptt)
        HardwareBroadcastReceiver(LanroRiaReceiver(controls, false), controls, false).onReceive(context, ptt)
        assertEquals(1, calls.count { it == "dismiss" })
        // from a receiver of the same static mode it passes
        HardwareBroadcastReceiver(LanroRiaReceiver(controls, true), controls, false).onReceive(context, ptt)
        assertEquals(2, calls.count { it == "dismiss" })
    }
}
