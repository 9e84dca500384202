package app.keys2

import android.app.Application
import android.content.Intent
import android.os.Looper
import app.call.CallControls
import app.intent.select.YellowKeyHoldListener
import app.intent.select.YellowKeyPressListener
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyReceiverTest {
    private val calls = mutableListOf<String>()

    /** Records each control used; no emergency runs and nothing rings. */
    private val controls = Proxy.newProxyInstance(CallControls::class.java.classLoader, arrayOf(CallControls::class.java)) { _, method, args ->
        if (method.name == "observeMute") return@newProxyInstance Observable.just(false)
        calls += method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "")
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as CallControls

    private val receiver = KeyReceiver(controls)

    private fun send(action: String) =
        receiver.onReceive(RuntimeEnvironment.getApplication(), Intent("com.sonim.intent.action.$action"))

    @After
    fun dropListeners() {
        KeyReceiver.startListeners.clear()
        KeyReceiver.stopListeners.clear()
    }

    @Test
    fun sonimKeysActOnTheCallControls() {
        send("PTT_KEY_DOWN")
        send("PTT_KEY_UP")
        send("SOS_KEY_DOWN")
        send("SOS_KEY_UP")
        assertEquals(listOf("setColor(5)", "setVolume(5)", "setMuted(true)", "showDetails", "hideRinging"), calls)
    }

    @Test
    fun yellowKeyReleasedWithinHalfASecondIsAPressHeldLongerAHold() {
        val pressed = CountDownLatch(1)
        var held = 0
        KeyReceiver.stopListeners += object : YellowKeyPressListener {
            override fun onYellowKeyPressed() = pressed.countDown()
        }
        KeyReceiver.startListeners += object : YellowKeyHoldListener {
            override fun onYellowKeyHeld() { held++ }
        }

        send("YELLOW_KEY_DOWN")
        send("YELLOW_KEY_UP")
        assertTrue(pressed.await(2, TimeUnit.SECONDS))
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a short press cancels the hold", 0, held)

        send("YELLOW_KEY_DOWN")
        Thread.sleep(800)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, held)
    }
}
