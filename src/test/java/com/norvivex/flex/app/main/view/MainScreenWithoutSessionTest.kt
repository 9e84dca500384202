package com.norvivex.flex.app.main.view

import android.app.ActivityManager
import android.content.ComponentName
import androidx.lifecycle.Lifecycle
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen opened with the service running and nobody signed in (kiosk mode before sign-in, a screen restored after the process ended). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class MainScreenWithoutSessionTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun mainScreenResumesWithoutASession() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildService(NorvivexService::class.java).create()
        // the system's list of running services, which onResume reads (without the service it just finishes)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo()
            .apply { service = ComponentName(app, NorvivexService::class.java) }))
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
        assertEquals(Lifecycle.State.RESUMED, screen.get().lifecycle.currentState)
        assertFalse(screen.get().isFinishing)
        screen.pause().stop().destroy()
    }
}
