package app.jalderen

import android.app.Application
import android.content.Intent
import app.call.CallControls
import app.intent.select.HardwareBroadcastReceiver
import app.intent.select.ModelIntentSelector
import connection2.ConnectionInfo
import connection2.ConnectionInfo.ConnectionState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** The vendors' key broadcasts reach the call controls through the receiver the handset's model picks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VendorKeyReceiversTest {
    private val calls = mutableListOf<String>()
    private val states = PublishSubject.create<ConnectionInfo>()
    private val controls = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CallControls::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(",", "(", ")") ?: "")
        when (method.name) {
            "observeState" -> states
            "observeUsers" -> Observable.never<Any>()
            else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
        }
    } as CallControls

    private fun press(model: String, vararg intents: Intent): List<String> {
        ShadowBuild.setModel(model)
        HardwareBroadcastReceiver.lastAction = HardwareBroadcastReceiver.ActionDetails("", "", 0, false)
        val receiver = ModelIntentSelector(controls, { true }, { false }).createReceiver() as HardwareBroadcastReceiver
        calls.clear()
        intents.forEach { receiver.onReceive(RuntimeEnvironment.getApplication(), it) }
        return calls.filter { !it.startsWith("isAllowed") && !it.startsWith("handleIntent") } // the wrapper's own checks
    }

    @Test
    fun eachVendorsKeysActOnTheCallControls() {
        assertEquals(listOf("dismiss", "hangUp", "closeScreen", "showError"), press("V920",
            Intent("alk.hotkey.ptt.down"), Intent("alk.hotkey.ptt.up"),
            Intent("alk.hotkey.channel").putExtra("key", 3), // a first jump of more than one step moves nothing
            Intent("alk.hotkey.channel").putExtra("key", 4), Intent("alk.hotkey.channel").putExtra("key", 3)))
        assertEquals(listOf("setMuted(true)", "hideRinging"), press("T18_S", Intent("com.lorrenia.hy.sos.down"), Intent("com.lorrenia.hy.sos.up")))
        assertEquals(listOf("dismiss", "hangUp"), press("CONQUEST S21", Intent("com.chivin.action.MEDIA_PTT_DOWN"), Intent("com.chivin.action.MEDIA_PTT_UP")))
    }

    @Test
    fun linkStatesGoOutOnceEachAsConnectBroadcasts() {
        ConnectionReceiver.isConnected = false
        press("S900")
        listOf(ConnectionState.Connecting, ConnectionState.Connected, ConnectionState.Synchronised, ConnectionState.ConnectionLost,
            ConnectionState.WaitingReconnect).forEach { states.onNext(ConnectionInfo(it)) }
        assertEquals(listOf("requestPermission(com.norvivex.api.connect.ready)", "requestPermission(com.norvivex.api.connect.lost)"),
            calls.filter { it.startsWith("requestPermission") })
    }
}
