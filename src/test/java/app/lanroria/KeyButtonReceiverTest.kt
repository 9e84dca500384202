package app.lanroria

import android.content.Intent
import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import app.call.CallControls
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeyButtonReceiverTest {
    private val calls = ArrayList<String>()
    private val controls = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CallControls::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(",", "(", ")") ?: "")
        null
    } as CallControls

    private fun key(action: String, keyAction: Int?) = Intent(action).apply {
        if (keyAction != null) putExtra("android.intent.extra.KEY_EVENT", KeyEvent(keyAction, 261))
    }

    @Test
    fun kyoceraPttAndSosPressesAndReleasesReachTheCallControls() {
        val receiver = KeyButtonReceiver(controls)
        val context = RuntimeEnvironment.getApplication()
        receiver.onReceive(context, key("com.kyocera.intent.action.PTT_BUTTON", KeyEvent.ACTION_DOWN))
        receiver.onReceive(context, key("com.kyocera.intent.action.PTT_BUTTON", KeyEvent.ACTION_UP))
        receiver.onReceive(context, key("com.kyocera.intent.action.SOS_BUTTON", KeyEvent.ACTION_DOWN))
        receiver.onReceive(context, key("com.kyocera.intent.action.SOS_BUTTON", KeyEvent.ACTION_UP))
        // No key event, or an action the receiver does not claim: nothing happens.
        receiver.onReceive(context, key("com.kyocera.intent.action.PTT_BUTTON", null))
        receiver.onReceive(context, key("com.norvivex.intent.action.BT_PTT_DOWN", KeyEvent.ACTION_DOWN))
        assertEquals(listOf("dismiss", "hangUp", "setMuted(true)", "hideRinging"), calls)
        assertEquals(listOf("com.kyocera.intent.action.PTT_BUTTON", "com.kyocera.intent.action.SOS_BUTTON"), receiver.getActions().toList())
    }
}
