/*
 * Declares what the app asks about the device and its stored settings: screen and model checks,
 * version data, feature flags and identity. It also declares a lock-task refresh and the launch
 * and session hooks. Implementations supply every member except statusText, which defaults to
 * versionString.
 */
package com.norvivex.flex

interface DeviceState {
    val isSmallScreen: Boolean
    val isRestrictedDevice: Boolean
    val hasOverlayPermission: Boolean
    val batteryOptimizationState: Boolean?
    val versionString: String
    val flavorName: String
    val versionCode: Int
    val majorVersion: Int
    val isTlsEnabled: Boolean
    val isApiVersionSupported: Boolean
    val packageName: String
    val isConfigured: Boolean
    val isFloatingCallWidgetEnabled: Boolean
    val noChannelMessage: String
    val isPackageAllowed: Boolean

    fun getAppVersion(hex: Boolean): String
    fun getDeviceId(): String
    /** The status a login after a self-update reports (BootUpReceiver): the version now running. */
    fun statusText(): String = versionString
    fun updateLockTaskState()

    fun onLaunch()
    fun onSessionEnd()
}
