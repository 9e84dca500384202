/*
 * Context extensions for broadcasts, receiver registration, colours, system services and toasts.
 * Each receiver registration helper picks the platform overload by SDK level. getBroadcastAction
 * supplies the broadcaster permission for registerReceiverCompat, while the other helpers use no
 * permission, a caller-given one, or BATTERY_STATS. The local broadcast helpers stay inside the
 * process through LocalBroadcastManager and ignore null receivers.
 */
package app.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.File

fun Context.getBroadcastAction(): String {
    // Both checks are case-sensitive. For example, a package named com.norvivex.flex.ptt200 gets
    // the ptt action, while com.norvivex.flex.ptt100 and any package without the ptt prefix get
    // the plain one.
    return if (applicationContext.packageName.startsWith(
            "com.norvivex.flex.ptt",
            false
        ) && !applicationContext.packageName.endsWith("ptt100", false)
    ) {
        "com.norvivex.flex.ptt.BROADCASTS.TO_FLEX"
    } else {
        "com.norvivex.flex.BROADCASTS.TO_FLEX"
    }
}

fun Context.sendBroadcastSafe(intent: Intent?) {
    if (null == intent) {
        return
    }

    sendBroadcast(intent)
}

@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun <T : BroadcastReceiver> Context.registerReceiverCompat(receiver: T, filter: IntentFilter): Intent? {
    // From API 23 only senders holding the getBroadcastAction permission reach this receiver, and
    // from API 33 it is also flagged as exported. Below API 23 it registers without any
    // permission. The result is the first matching sticky intent, or null.
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            registerReceiver(receiver, filter, getBroadcastAction(), null, Context.RECEIVER_EXPORTED)
        }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            registerReceiver(receiver, filter, getBroadcastAction(), null)
        }
        else -> {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(receiver, filter)
        }
    }
}

@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun <T : BroadcastReceiver> Context.registerExportedReceiver(receiver: T, filter: IntentFilter): Intent? {
    // No broadcaster permission is set, so any app may send to this receiver; only API 33 and up
    // needs the explicit exported flag.
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        }
        else -> {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(receiver, filter)
        }
    }
}

@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun Context.registerReceiverWithPermission(receiver: BroadcastReceiver, filter: IntentFilter, permission: String): Intent? {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            registerReceiver(receiver, filter, permission, null, Context.RECEIVER_EXPORTED)
        }
        else -> {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(receiver, filter, permission, null)
        }
    }
}

fun Context.registerBatteryStatsReceiver(filter: IntentFilter): Intent? {
    // A new BatteryStatsReceiver is made on each call and kept private to this app on API 33 and
    // up; senders must hold BATTERY_STATS.
    val receiver = BatteryStatsReceiver(this)
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            registerReceiver(receiver, filter, "android.permission.BATTERY_STATS", null, Context.RECEIVER_NOT_EXPORTED)
        }
        else -> {
            @Suppress("DEPRECATION")
            registerReceiver(receiver, filter, "android.permission.BATTERY_STATS", null)
        }
    }
}

fun Context.sendLocalBroadcast(intent: Intent) {
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
}

fun <T : BroadcastReceiver> Context.registerLocalReceiver(receiver: T?, filter: IntentFilter) {
    if (receiver == null) {
        return
    }
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
}

fun <T : BroadcastReceiver> Context.unregisterLocalReceiver(receiver: T?) {
    if (receiver == null) {
        return
    }
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
}

fun Context.getColorCompat(@ColorRes id: Int): Int {
    // From API 23 the colour resolves through this context's theme, while the older Resources call
    // ignores the theme.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getColor(id)
    } else {
        @Suppress("DEPRECATION")
        resources.getColor(id)
    }
}

fun Context.getExternalDirectory(type: String): File? {
    Log.v("FileUtils", "getDirectory " + Environment.getExternalStorageState())
    // Returns null when shared storage is not available; the log line only records the storage
    // state.
    return getExternalFilesDir(type)
}

fun Context.getActivityManager(): ActivityManager {
    return getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
}

fun Context.getDevicePolicyManager(): DevicePolicyManager {
    return getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
}

@Suppress("DEPRECATION")
fun Context.isServiceRunning(cls: Class<*>): Boolean {
    // Since API 26 getRunningServices reports only this app's own services, and the match is on
    // the fully qualified class name.
    for (service in getActivityManager().getRunningServices(Int.MAX_VALUE)) {
        if (cls.name == service.service.className) {
            return true
        }
    }
    return false
}

fun Context.showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resId, duration).show()
}

/** The same toast in function form, as the emergency senders call it. */
@JvmName("showToastIn") fun showToast(context: Context, @StringRes resId: Int, duration: Int) = context.showToast(resId, duration)

fun Context.showToast(text: String, duration: Int) {
    Toast.makeText(this, text, duration).show()
}
