package device

import android.os.Build

/** Checks for device makers whose keys the main screen handles itself. */
object DeviceModel {
    val isKirisun: Boolean
        get() = Build.MANUFACTURER.equals("Kirisun", ignoreCase = true)
}
