package app.ptt.buttons

import android.app.Application
import android.content.Intent
import app.call.CallControls
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PttButtonReceiverTest {
    private val calls = mutableListOf<String>()

    /** Records each call made on the controls. */
    private val controls = Proxy.newProxyInstance(CallControls::class.java.classLoader, arrayOf(CallControls::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "")
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as CallControls

    private fun send(action: String, key: String? = null, value: Int = 0) =
        PttButtonReceiver(controls).onReceive(RuntimeEnvironment.getApplication(), Intent(action).apply { if (key != null) putExtra(key, value) })

    @Test
    fun motorolaButtonsActOnTheCallControls() {
        val prefix = "com.motorolasolutions.intent"
        send("$prefix.action.ACTION_PTT_BUTTON_DOWN")
        send("$prefix.action.ACTION_PTT_BUTTON_UP")
        send("$prefix.action.ACTION_BUTTON_SOS", "$prefix.extra.SOS_KEY", 1)
        send("$prefix.action.ACTION_BUTTON_SOS")
        send("$prefix.action.ACTION_BUTTON_NEXT", "$prefix.extra.CHNL_KEY", 1)
        // a channel key without mode 1, and a short press, do nothing
        send("$prefix.action.ACTION_BUTTON_NEXT")
        send("com.motorolasolutions.buttons.pb1_short")
        send("com.motorolasolutions.buttons.pb2_long")
        assertEquals(listOf("start", "stop", "setMuted(true)", "hideRinging", "closeScreen", "setHold(true)"), calls)
    }
}
