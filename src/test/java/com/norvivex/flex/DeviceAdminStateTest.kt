package com.norvivex.flex

import android.app.admin.DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED
import android.app.admin.DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED
import android.content.Intent
import android.os.Looper
import android.preference.Preference
import com.norvivex.flex.app.Preferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** The device-admin state as the system's broadcasts give it; on a PNC380 handset the settings' screen app lock can be changed only while it is on. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class DeviceAdminStateTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun screenAppLockFollowsTheDeviceAdminOnAPnc380() {
        ShadowBuild.setModel("PNC380")
        val app = RuntimeEnvironment.getApplication()
        fun admin(action: String) {
            app.sendBroadcast(Intent(action).setComponent(DeviceAdminReceiver.componentName(app)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        @Suppress("DEPRECATION")
        fun appLockEditable(): Boolean {
            val screen = Robolectric.buildActivity(Preferences::class.java).setup()
            val editable = (screen.get().findPreference("screen_app_lock") as Preference).isEnabled
            screen.pause().stop().destroy()
            return editable
        }

        admin(ACTION_DEVICE_ADMIN_ENABLED)
        val whileAdmin = appLockEditable()
        admin(ACTION_DEVICE_ADMIN_DISABLED)
        assertEquals(listOf(true, false), listOf(whileAdmin, appLockEditable()))
    }
}
