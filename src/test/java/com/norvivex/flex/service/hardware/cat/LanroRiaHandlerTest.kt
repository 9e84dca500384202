package com.norvivex.flex.service.hardware.cat

import android.app.Application
import android.view.KeyEvent
import app.call.CallControls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanroRiaHandlerTest {
    private val calls = mutableListOf<String>()
    private val controls = Proxy.newProxyInstance(CallControls::class.java.classLoader, arrayOf(CallControls::class.java)) { _, method, _ ->
        calls += method.name
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as CallControls
    private val camera = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)

    @Test
    fun catCameraKeyTalksWhileHeld() {
        ShadowBuild.setBrand("Cat")
        val handler = LanroRiaHandler(controls)
        assertTrue(handler.onKeyDown(KeyEvent.KEYCODE_CAMERA, camera))
        assertTrue(handler.escapePressed)
        assertTrue(handler.onKeyUp(KeyEvent.KEYCODE_CAMERA, camera))
        assertFalse(handler.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, camera))
        assertEquals(listOf("startCall", "hangUp"), calls)
    }

    @Test
    fun otherBrandsLeaveTheKeyAlone() {
        ShadowBuild.setBrand("cat")
        assertFalse(LanroRiaHandler(controls).onKeyDown(KeyEvent.KEYCODE_CAMERA, camera))
        assertEquals(emptyList<String>(), calls)
    }
}
