/*
 * Finishes itself on every resume, first starting the login route for the DeviceState package name
 * when the app is not ready.
 */
package com.norvivex.flex.features.usb_camera

import app.log.CrashLog
import app.login.LoginRouter
import app.startup2.BaseFlexActivity
import com.norvivex.flex.DeviceState
import kotlin.LazyThreadSafetyMode
import app.connection2.AppProvider

/** Usb camera activity */
class UsbReceiverActivity : BaseFlexActivity() {
    /**
     * Resolved from Koin on first use, which happens only on the branch where the app is not
     * ready.
     */
    private val service by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<DeviceState>() }
    override fun onResume() {
        CrashLog.debug(TAG, "=>onResume")
        super.onResume()
        if (!AppProvider.app!!.ready) {
            startActivity(LoginRouter.intentFor(service.packageName))
        }
        CrashLog.debug(TAG, "<=onResume")
        finish()
    }
    companion object {
        private const val TAG = "UsbReceiverActivity"
    }
}
