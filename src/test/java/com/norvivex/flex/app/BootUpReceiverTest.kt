package com.norvivex.flex.app

import android.content.Intent
import android.os.Looper
import app.core.DownloadDirectoryProvider
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The boot autostart: the login opens when boot start is on, or else only when a provisioning file exists. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class BootUpReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stopKoin()

    @Test
    fun bootWithBootStartOnOpensTheLogin() {
        AppPreferences(app).preferences.edit().putBoolean("boot", true).commit()
        BootUpReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.ACTION_MAIN, started.action)
    }

    @Test
    fun bootWithBootStartOffOpensTheLoginOnlyWhenAConfigFileExists() {
        AppPreferences(app).preferences.edit().putBoolean("boot", false).commit()
        BootUpReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(null, awaitStart())
        val dir = GlobalContext.get().get<DownloadDirectoryProvider>().getDownloadDirectory()
        File(dir.apply { mkdirs() }, "a.usr").writeText("srv:65000:anna:pw")
        BootUpReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(LoginActivity::class.java.name, awaitStart()?.component?.className)
    }

    private fun awaitStart(): Intent? {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        return null
    }
}
