package app.usb

import android.app.Application
import app.call.CallControls
import app.usb.UsbHardwareHandler.Companion.handleRawEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UsbHardwareHandlerTest {
    private val calls = mutableListOf<String>()

    /** Records each call made on the controls; answers 0 or false where a value is asked. */
    private val controls = Proxy.newProxyInstance(CallControls::class.java.classLoader, arrayOf(CallControls::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "")
        when (method.returnType) {
            Boolean::class.javaPrimitiveType -> false
            Int::class.javaPrimitiveType -> 0
            Long::class.javaPrimitiveType -> 0L
            else -> null
        }
    } as CallControls

    @Test
    fun buttonCodesActOnTheCallControls() {
        val handler = UsbHardwareHandler(controls)
        handler.handleRawEvent(byteArrayOf(0x12, 0x17))
        handler.handleRawEvent(byteArrayOf(0x12, 0x24))
        handler.handleRawEvent(byteArrayOf(0x11, 0xCB.toByte()))
        handler.handleRawEvent(byteArrayOf(0x11, 0xC0.toByte()))
        assertEquals(listOf("dismiss", "hangUp", "setMuted(true)", "hideRinging"), calls)
    }

    @Test
    fun unknownCodeIsIgnored() {
        UsbHardwareHandler(controls).handleRawEvent(byteArrayOf(0x00, 0x01))
        assertEquals(emptyList<String>(), calls)
    }
}
