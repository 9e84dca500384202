package app.samsung

import android.app.Application
import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SamsungKeyReceiverTest {
    private val calls = mutableListOf<String>()

    /** Records each call made on the controls. */
    private val controls = Proxy.newProxyInstance(CallControls::class.java.classLoader, arrayOf(CallControls::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "")
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as CallControls

    private fun send(intent: Intent) = SamsungKeyReceiver(controls).onReceive(RuntimeEnvironment.getApplication(), intent)

    @Test
    fun knoxAndMcxKeysActOnlyOnSupportedModels() {
        ShadowBuild.setModel("SM-A505F")
        send(Intent("com.samsung.android.knox.intent.action.PTT_PRESS"))
        assertEquals(emptyList<String>(), calls)

        ShadowBuild.setModel("SM-G715FN")
        send(Intent("com.samsung.android.knox.intent.action.PTT_PRESS"))
        send(Intent("com.samsung.android.knox.intent.action.PTT_RELEASE"))
        // an MCX SOS key press, then a Knox hard-key report of the PTT key's release (code 1015, type 2)
        send(Intent("com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY")
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, 1079)))
        send(Intent("com.samsung.android.knox.intent.action.HARD_KEY_REPORT")
            .putExtra("com.samsung.android.knox.intent.extra.KEY_CODE", 1015)
            .putExtra("com.samsung.android.knox.intent.extra.KEY_REPORT_TYPE", 2))
        // side buttons are not mapped
        send(Intent("com.samsung.android.knox.intent.action.SIDE_PRESS"))
        assertEquals(listOf("dismiss", "hangUp", "setMuted(true)", "hangUp"), calls)
    }
}
