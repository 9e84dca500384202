/*
 * Implements DeviceState on Android by reading app resources, the screen configuration and system
 * services, and by reading and writing flags through the AppPreferences passed in. Setting keys
 * are resource strings looked up on each call, so the getter and setter of one setting, such as
 * battery optimisation or overlay permission, meet only because they use the same resource id. The
 * resource-backed fields are read once in the constructor, so a bad resource value fails
 * construction rather than a later call. The version code packs up to three dotted numbers into
 * one Int, and the major version is taken from its top slot.
 */
package com.norvivex.flex

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import app.evreza.TeloKeyReceiver
import app.intent.select.CrashlyticsLogger
import app.keys5.SupportedDevices
import app.log.AppLogger
import app.settings.AppPreferences
import app.util.matchesAnyModel
import app.core.DeviceIdProvider
import app.core.IntentDumper
import com.norvivex.flex.ctech.R
import features.FeatureFlags
import text.toUpperCaseEnglish

class AndroidDeviceState(private val context: Context, private val settingsRepository: AppPreferences) : DeviceState {

    private val appModePtt = context.resources.getString(R.string.app_mode_PTT)
    private val appModeSmart = context.resources.getString(R.string.app_mode_SMART)
    private val emcOld = context.resources.getString(R.string.emc_old)
    private val emcNew = context.resources.getString(R.string.emc_new)
    private val tlsNew = context.resources.getString(R.string.tls_new)

    private val defaultApiVersionStr = context.resources.getString(R.string.default_api_version)
    /**
     * Parsed at construction: toInt throws NumberFormatException if the resource is not a plain
     * integer, so the object cannot be created with a bad default.
     */
    private val defaultApiVersion = defaultApiVersionStr.toInt()
    private val apiVersion55 = context.resources.getString(R.string.api_version_55_value).toInt()
    private val apiVersion56 = context.resources.getString(R.string.api_version_56_value).toInt()

    override val packageName: String = "com.acme.flex.globex"
    private val flavor = "globex"

    /**
     * Stores the flag under the same key that batteryOptimizationState reads. The value!! refuses
     * null by throwing NullPointerException before anything is written.
     */
    fun setBatteryOptimizationDisabled(value: Boolean?) {
        val key = context.getString(R.string.settings_key_disableBatteryOptimization)
        settingsRepository.putBoolean(key, value!!)
    }

    /**
     * True when the size class is undefined, or when it is small and the density is at most the
     * default 160 dpi bucket. For example, a small layout at 240 dpi does not count as small. Each
     * read also logs the size and density at verbose level.
     */
    override val isSmallScreen: Boolean
        get() {
            val pc = ProductChecker
            val screenLayout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            val densityDpi = context.resources.displayMetrics.densityDpi

            AppLogger.verbose(ScreenInfoMessage(screenLayout, densityDpi, context))
            return screenLayout == Configuration.SCREENLAYOUT_SIZE_UNDEFINED
                    || (screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL
                    && densityDpi <= DisplayMetrics.DENSITY_DEFAULT)
        }

    /**
     * True when the device matches any of the four model lists. The checks run in order and stop
     * at the first match. FlexLauncher relies on this to pick the restricted activity and to
     * suppress the drawer.
     */
    override val isRestrictedDevice: Boolean
        get() = matchesAnyModel(TeloKeyReceiver.MODELS) ||
                matchesAnyModel(FeatureFlags.MODELS) ||
                matchesAnyModel(SupportedDevices.MODELS) ||
                matchesAnyModel(CrashlyticsLogger.chipsets)

    override val hasOverlayPermission: Boolean
        get() {
            val key = context.getString(R.string.settings_key_overlayPermission)
            return settingsRepository.isFlagSet(key)
        }

    /**
     * Nullable by type, so callers must handle an unset value. setBatteryOptimizationDisabled
     * writes this same key.
     */
    override val batteryOptimizationState: Boolean?
        get() {
            val key = context.getString(R.string.settings_key_disableBatteryOptimization)
            return settingsRepository.getOptionalBoolean(key)
        }

    override val versionString: String
        get() = context.getString(R.string.version)

    /**
     * When hex is true, the name is only passed through toUpperCaseEnglish. No numeric conversion
     * happens here.
     */
    override fun getAppVersion(hex: Boolean): String {
        val name = context.getString(R.string.app_version_name)
        return if (hex) name.toUpperCaseEnglish() else name
    }

    override val flavorName: String get() = flavor

    /**
     * Packs up to three dot-separated numbers into bytes 2, 1 and 0. For example, "2.5.13" gives
     * (2 shl 16) or (5 shl 8) or 13 = 132365. A part that is not a number adds nothing but still
     * uses up its slot. Parts are not masked, so a value above 255 spills into the next higher
     * slot.
     */
    override val versionCode: Int
        get() {
            val parts = versionString.split(".")
            var result = 0
            var shift = 2
            for (part in parts) {
                try {
                    result = result or (part.toInt() shl (shift * 8))
                } catch (e: NumberFormatException) {
                    // ignore
                }
                // The decrement runs after each part, so the loop ends once the third part (shift
                // 0) is done. Any fourth or later part is ignored.
                if (--shift < 0) break
            }
            return result
        }

    /**
     * Takes the top slot of versionCode. For example, 132365 shr 16 gives 2.
     */
    override val majorVersion: Int
        get() = versionCode.shr(16)

    /**
     * Synchronized so that two callers cannot interleave the query and the store. On API 23 and
     * later, any state other than NONE counts as locked, pinned included. Earlier releases use the
     * deprecated boolean instead.
     */
    @Synchronized
    override fun updateLockTaskState() {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val isLocked = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
        } else {
            @Suppress("DEPRECATION")
            am.isInLockTaskMode
        }
        settingsRepository.setLockTaskMode(isLocked)
    }

    override val isTlsEnabled: Boolean
        get() {
            val key = context.getString(R.string.tls_new)
            // True when the chosen TLS version (tls_new when none is chosen) is exactly the tls_new text.
            return settingsRepository.getTlsVersion(key) == tlsNew
        }

    override val isApiVersionSupported: Boolean
        get() {
            val version = settingsRepository.getApiVersion(defaultApiVersionStr)
            // The stored version falls back to the default resource text and must parse to at
            // least the api_version_56 value. A null from the repository throws at !!, and
            // non-numeric text throws NumberFormatException.
            return version!!.toInt() >= apiVersion56
        }

    fun requestOverlayPermission() {
        val key = context.getString(R.string.settings_key_overlayPermission)
        settingsRepository.requestPermission(key)
    }

    override val isConfigured: Boolean get() = settingsRepository.isConfigured()

    override val isFloatingCallWidgetEnabled: Boolean
        get() {
            val key = context.getString(R.string.settings_key_floatingCallWidget)
            return settingsRepository.isEnabled(key)
        }

    override val noChannelMessage: String
        get() = context.resources.getString(R.string.no_channel_available)

    /**
     * Launch and session end need no handling in this implementation.
     */
    override fun onLaunch() {}

    /**
     * Checks the package name the Context reports at runtime, not the fixed packageName property
     * above.
     */
    override val isPackageAllowed: Boolean
        get() = settingsRepository.isAllowed(context.packageName)

    override fun onSessionEnd() {}

    override fun getDeviceId(): String = DeviceIdProvider.getDeviceId2(context)
}
