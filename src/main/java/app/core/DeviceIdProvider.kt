/*
 * Returns a device identifier only when both CALL_PHONE and READ_PHONE_STATE are granted, and
 * otherwise the empty string. The source depends on the API level, with the secure ANDROID_ID
 * setting as the fallback.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

object DeviceIdProvider {


    @JvmStatic
    fun getDeviceId2(context: Context): String {

        return if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            val deviceId: String?

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            } else {
                deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    telephonyManager.imei

                } else {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    telephonyManager.deviceId

                }
            }

            // A null telephony identifier falls back to ANDROID_ID, so a granted caller gets
            // ANDROID_ID rather than null from this branch.
            if (deviceId == null) {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            } else deviceId

        } else ""
    }
}
