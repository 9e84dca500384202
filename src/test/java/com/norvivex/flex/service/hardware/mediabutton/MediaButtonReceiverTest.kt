package com.norvivex.flex.service.hardware.mediabutton

import android.content.Intent
import android.view.KeyEvent
import app.call.CallControls
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.start.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The headset's media button acts by the ptt_media_button_mode setting: PTT, PTT with a double click for SOS, or RSM. */
@RunWith(StartApp.HostRunner::class)
@Config(application = android.app.Application::class)
class MediaButtonReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()
    private val controls = Proxy.newProxyInstance(CallControls::class.java.classLoader, arrayOf(CallControls::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "")
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as CallControls

    private fun press(at: Long, vararg receivers: android.content.BroadcastReceiver) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { action ->
        val key = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(at, at, action, KeyEvent.KEYCODE_HEADSETHOOK, 0))
        receivers.forEach { it.onReceive(app, key) }
    }

    @Test
    fun eachModeRoutesTheHeadsetButtonToItsReceiver() {
        val prefs = AppPreferences(app)
        val headset = HeadsetMediaButtonReceiverWrapper(controls, prefs)
        val rsm = RsmMediaButtonReceiverWrapper(controls, prefs)
        fun mode(value: String) = prefs.preferences.edit().putString("ptt_media_button_mode", value).commit()

        mode("off")
        press(1_000, headset, rsm)
        assertEquals(emptyList<String>(), calls)

        mode("ptt_em")
        press(10_000, headset, rsm)
        press(10_300, headset, rsm)
        press(20_000, headset, rsm)
        assertEquals(listOf("pttOn", "pttOff", "toggleEmergency(true)", "pttOff", "pttOn", "pttOff"), calls)

        calls.clear()
        mode("ptt")
        press(30_000, headset)
        press(30_300, headset)
        mode("rsm1")
        press(40_000, headset, rsm)
        assertEquals(listOf("pttOn", "pttOff", "pttOn", "pttOff", "pttOn", "pttOff"), calls)
    }
}
