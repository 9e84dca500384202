/*
 * Supplies log text with the activity's package name and its device-owner status. The status is
 * checked each time the text is built, not at construction.
 */
package kiosk

import android.app.Activity
import android.app.admin.DevicePolicyManager
import unnamed.LogBuilder

class EnableDeviceOwnerLog constructor(activity: Activity, private val devicePolicyManager: DevicePolicyManager) :
    () -> Any {
    private val activity = activity

    override fun invoke(): Any {
        return LogBuilder.create("enable packageName=")
            .append(activity.packageName)
            .append(" isDeviceOwner=").append(devicePolicyManager.isDeviceOwnerApp(activity.packageName)).toString()
    }
}
