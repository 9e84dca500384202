package com.norvivex.flex.service

import android.content.Intent
import android.os.Looper
import app.connection2.AppProvider
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The session service: its start sequence, a logout that ends the session and the service, then its stop sequence. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ServiceStopTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun logoutEndsTheSessionAndTheService() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(NorvivexService::class.java).create()
        val hub = AppProvider.app!!
        assertEquals(5, shadowOf(controller.get()).lastForegroundNotificationId) // the connection notification
        controller.withIntent(Intent(app, NorvivexService::class.java).setAction(NorvivexService.ACTION_LOGOUT)).startCommand(0, 1)
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(controller.get()).isStoppedBySelf && hub.getConnectionManager().getConnectionState().state == ConnectionInfo.ConnectionState.Logout) break
            Thread.sleep(100)
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertEquals(ConnectionInfo.ConnectionState.Logout, hub.getConnectionManager().getConnectionState().state)
        controller.destroy()
        assertFalse(hub.ready)
    }

    @Test
    fun startingAgainAfterALogoutReportsDisconnected() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(NorvivexService::class.java).create()
        val hub = AppProvider.app!!
        controller.withIntent(Intent(app, NorvivexService::class.java).setAction(NorvivexService.ACTION_LOGOUT)).startCommand(0, 1)
        HubLink.await { true.takeIf { shadowOf(controller.get()).isStoppedBySelf && hub.getConnectionManager().getConnectionState().state == ConnectionInfo.ConnectionState.Logout } }
        controller.destroy()
        Robolectric.buildService(NorvivexService::class.java).create() // the user signs in again: the session service starts anew
        val state = hub.getConnectionManager().getConnectionState()
        assertEquals(ConnectionInfo.ConnectionState.Dissconnected, state.state)
        assertEquals(1, state.reason)
    }
}
