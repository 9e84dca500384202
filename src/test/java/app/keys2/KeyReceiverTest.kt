package app.keys2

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
class KeyReceiverTest {
    private val calls = mutableListOf<String>()

    /** Records each control used. */
    private val controls = Proxy.newProxyInstance(CallControls::class.java.classLoader, arrayOf(CallControls::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "")
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as CallControls

    private val receiver = KeyReceiver(controls)

    private fun send(action: String) =
        receiver.onReceive(RuntimeEnvironment.getApplication(), Intent("com.sonim.intent.action.$action"))

    @Test
    fun sonimKeysActOnTheCallControls() {
        send("PTT_KEY_DOWN")
        send("PTT_KEY_UP")
        send("SOS_KEY_DOWN")
        send("SOS_KEY_UP")
        assertEquals(listOf("setColor(5)", "setVolume(5)", "setMuted(true)", "showDetails", "hideRinging"), calls)
    }
}
