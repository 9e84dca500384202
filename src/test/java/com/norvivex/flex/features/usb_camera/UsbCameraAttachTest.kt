package com.norvivex.flex.features.usb_camera

import android.content.Intent
import android.hardware.usb.UsbManager
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A USB camera attached while the app has no session opens the login as the launcher does, and the attach screen closes. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class UsbCameraAttachTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun attachedCameraOpensTheLoginWhileTheAppIsNotReady() {
        val screen = Robolectric.buildActivity(UsbReceiverActivity::class.java, Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)).setup().get()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, opened.action)
        assertTrue(opened.hasCategory(Intent.CATEGORY_LAUNCHER))
        assertTrue(screen.isFinishing)
    }
}
