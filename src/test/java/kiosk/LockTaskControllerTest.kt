package kiosk

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.admin.DevicePolicyManager
import android.content.Context
import com.norvivex.flex.DeviceAdminReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Kiosk mode on a device-owner device pins the app's task to this package and lets it go again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LockTaskControllerTest {
    @Test
    fun deviceOwnerPinsTheTaskToThisPackageAndReleasesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dpm = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val admin = DeviceAdminReceiver.componentName(activity)
        shadowOf(dpm).setDeviceOwner(admin)
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        LockTaskController().setLockTask(activity, true)
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, am.lockTaskModeState)
        assertEquals(listOf(activity.packageName), dpm.getLockTaskPackages(admin).toList())

        LockTaskController().setLockTask(activity, false)
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, am.lockTaskModeState)
        assertEquals(emptyList<String>(), dpm.getLockTaskPackages(admin).toList())
    }
}
