/*
 * Sends broadcasts after a size check. Both functions compare intent.size with 1,047,552 (1024 ×
 * 1023), pass oversized intents to SilentCrashHandler and drop them. Otherwise they send with no
 * permission through sendBroadcastSafe when isCtechFlavorIgnoreCase(140) is true, and with a
 * receiver permission when it is false. sendSecureBroadcast also accepts null and returns at once.
 */
package app.util

import android.content.Context
import android.content.Intent
import app.core.size
import app.log.AppLogger
import app.log.SilentCrashHandler
import com.norvivex.flex.ProductChecker

fun Context.sendInnerSecureBroadcast(intent: Intent) {
    val maxIntentSize = 1024 * 1023 // 1023 KB
    val intentSizeInBytes = intent.size
    AppLogger.verbose { "Context.sendInnerSecureBroadcast $intentSizeInBytes $intent" }
    // Only a size strictly above the limit is rejected, so exactly 1,047,552 still goes out.
    if (intentSizeInBytes > maxIntentSize) {
        val errorMessage = "sendInnerSecureBroadcast. Intent is too large $intentSizeInBytes"
        AppLogger.debug { "Context.sendInnerSecureBroadcast $intentSizeInBytes $intent" }
        SilentCrashHandler(Exception(errorMessage))
        return
    }

    if (isCtechFlavorIgnoreCase(140)) {
        sendBroadcastSafe(intent)
    } else {
        // This branch reaches only receivers that hold ProductChecker.fromFlexAction as a
        // permission, while the flavour branch above sends without a permission.
        sendBroadcast(
            intent,
            ProductChecker.fromFlexAction
        )
    }
}

fun Context.sendSecureBroadcast(intent: Intent?) {
    if (null == intent) {
        return
    }

    val maxIntentSize =  1024 * 1023 // 1023 KB
    val intentSizeInBytes = intent.size
    AppLogger.verbose { "Context.sendSecureBroadcast $intentSizeInBytes $intent" }
    if (intentSizeInBytes > maxIntentSize) {
        val errorMessage = "sendSecureBroadcast. Intent is too large $intentSizeInBytes"
        AppLogger.debug { "Context.sendSecureBroadcast $intentSizeInBytes $intent" }
        SilentCrashHandler(Exception(errorMessage))
        return
    }

    if (isCtechFlavorIgnoreCase(140)) {
        sendBroadcastSafe(intent)
    } else {
        sendBroadcast(intent, "com.norvivex.flex.BROADCASTS.FROM_FLEX")
    }
}
