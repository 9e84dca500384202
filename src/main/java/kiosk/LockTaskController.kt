/*
 * Turns an activity's lock task mode on or off and logs each step through AppLogger using the
 * kiosk message suppliers. Enabling does nothing if the task is already locked. Otherwise, if the
 * app is device owner, it allow-lists its own package and keeps only the system-info lock task
 * feature, then starts lock task when the package is permitted. Disabling acts only while the task
 * is locked: it stops lock task, then either clears the features and allow-list as device owner or
 * shows a toast.
 */
package kiosk

import android.app.Activity
import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.log.AppLogger
import app.util.getActivityManager
import app.util.getDevicePolicyManager
import app.util.showToast
import com.norvivex.flex.DeviceAdminReceiver
import com.norvivex.flex.ctech.R

@RequiresApi
class LockTaskController {
    fun setLockTask(activity: Activity, enable: Boolean) {
        if (enable) {
            val dpm = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            AppLogger.verbose(EnableDeviceOwnerLog(activity, dpm))
            // From API 23 only the LOCKED state counts, so a pinned task does not count as
            // started. Older devices use isInLockTaskMode instead.
            val lockTaskStarted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getActivityManager().lockTaskModeState == ActivityManager.LOCK_TASK_MODE_LOCKED
            } else {
                activity.getActivityManager().isInLockTaskMode
            }
            if (!lockTaskStarted) {
                val adminReceiver = DeviceAdminReceiver
                val component = adminReceiver.componentName(activity)
                AppLogger.verbose(EnableComponentLog(component))
                val api21DevicePolicyManager = activity.getDevicePolicyManager()
                val devicePolicyManager = adminReceiver.componentName(activity)
                // This step is skipped unless the app is device owner, and startLockTask below
                // then runs only if the package is already permitted.
                if (api21DevicePolicyManager.isDeviceOwnerApp(activity.packageName)) {
                    api21DevicePolicyManager.setLockTaskPackages(devicePolicyManager,
                        arrayOf(activity.packageName))
                    api21DevicePolicyManager.setLockTaskFeatures(
                        devicePolicyManager,
                        DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO
                    )
                }
                // Checked after the allow-list step, so a device owner's own package passes here.
                if (dpm.isLockTaskPermitted(activity.packageName)) {
                    AppLogger.verbose(EnableLockTaskLog)
                    activity.startLockTask()
                }
            }
        } else {
            AppLogger.verbose(DisableLockTaskLog)
            // Only the LOCKED state leads to stopping; any other state leaves everything as it is.
            val inLockTask =
                activity.getActivityManager().lockTaskModeState == ActivityManager.LOCK_TASK_MODE_LOCKED
            if (inLockTask) {
                activity.stopLockTask()
                val api21DevicePolicyManager = activity.getDevicePolicyManager()
                val adminReceiver = DeviceAdminReceiver
                val adminComponent = adminReceiver.componentName(activity)
                if (api21DevicePolicyManager.isDeviceOwnerApp(activity.packageName)) {
                    // Zero features and an empty package array undo the settings made when
                    // enabling.
                    api21DevicePolicyManager.setLockTaskFeatures(adminComponent, 0)
                    val manager = activity.getDevicePolicyManager()
                    manager.setLockTaskPackages(adminComponent, arrayOfNulls<String>(0))
                } else {
                    // Without device owner, the task is still stopped, the lock task settings are
                    // left as they were, and the user sees a short toast.
                    showToast(activity, R.string.device_owner_is_not_set, Toast.LENGTH_SHORT)
                }
            }
        }
    }
}
