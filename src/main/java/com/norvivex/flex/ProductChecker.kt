/*
 * Checks the app's signing certificates against a flavor's SHA-256 fingerprint, checks the overlay
 * and write-settings permissions, and holds the broadcast action and permission names.
 * isValidFlavor looks up the Flavor entry for a value and passes its fingerprint to
 * checkFingerprint, which hashes each signing certificate to uppercase hex. The permission checks
 * branch on SDK level, and older Android versions pass without a check.
 */
package com.norvivex.flex

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.log.SilentCrashHandler
import text.toUpperCaseEnglish
import util.isFlavor
import app.util.sendSecureBroadcast
import java.security.MessageDigest

object ProductChecker {

    /**
     * The action string is chosen once, when the object is initialized, by the isFlavor check.
     */
    val BROADCAST_TO_FLEX = if (isFlavor(142)) "com.norvivex.flex.ptt.BROADCASTS.TO_FLEX" else "com.norvivex.flex.BROADCASTS.TO_FLEX"
    
    /** Permission that receivers of the app's own broadcasts hold. */
    val fromFlexAction = "com.norvivex.flex.permission.BROADCASTS"

    /** Whether this package is signed as the given flavor's builds are. */
    fun isValidFlavor(context: Context, flavor: String): Boolean =
        checkFingerprint(context, Flavor.findByValue(flavor).fingerprintSha256)

    /** Whether the app may draw over other apps (always so before Android M). */
    fun hasOverlayPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    fun hasRequiredAccess(context: Context) = hasOverlayPermission(context)

    fun isEnabled(context: Context) = hasOverlayPermission(context)

    @JvmStatic
    @SuppressLint("PackageManagerGetSignatures")
    fun checkFingerprint(context: Context, fingerprint: String): Boolean {
        // Uppercasing the expected value lets a lowercase hex fingerprint match the uppercase
        // digest built below.
        val fingerprints = setOf(fingerprint.toUpperCaseEnglish())
        try {
            val signatures = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                .signatures
            // Every signature must match, and the first mismatch returns false. An empty array
            // returns true. A null array throws, is caught, and yields false.
            for (sInterim in signatures!!){
                val md = MessageDigest.getInstance("SHA256")
                val plainSBytes = sInterim.toByteArray()
                val digest = md.digest(plainSBytes) ?: return false
                val hexSymbols = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
                val hexChars = CharArray(digest.size * 2)
                for (j in digest.indices) {
                    // Masking turns a negative byte into the range 0..255. For example, byte -85
                    // gives 171, whose high nibble 10 maps to 'A' and whose low nibble 11 maps to
                    // 'B'.
                    val v = digest[j].toInt() and 0xFF
                    hexChars[j * 2] = (hexSymbols[v ushr 4])
                    hexChars[j * 2 + 1] = (hexSymbols[v and 0x0F])
                }
                val stringDigest = String(hexChars)
                if (!fingerprints.contains(stringDigest)) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            // Any exception is reported here, and the method then falls through to false.
            SilentCrashHandler(e)
        }
        return false
    }

    @Suppress("DEPRECATION")
    fun closeSystemDialogs(context: Context) {
        // From Android S on, nothing is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendSecureBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }

    // On API 23+ the result depends on whether the app may write system settings; older versions always may.
    fun checkSdk23(context: Context): Boolean {
        var result = false
        val checkPermission: () -> Unit = { result = Settings.System.canWrite(context) }
        // The lambda runs on API 23 and above and stores the canWrite result. Below that, only the
        // fallback runs and sets true.
        checkPermission.runIfSdk23 {
            result = true
        }
        return result
    }
    
    fun (() -> Unit).runIfSdk23(otherwise: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            invoke()
        } else {
            otherwise.invoke()
        }
    }

}
