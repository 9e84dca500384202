/*
 * Sets up process-wide state when the app starts. Old default preferences are moved into the
 * encrypted store, and three legacy PTT flags are folded into one mode string. It then configures
 * crash logging and permission defaults, builds the shared ServiceHub once under a lock, loads map
 * typefaces, and turns logging on only from the package signature or the ctech resource entry.
 * After installing the crash handler and starting Koin, it writes model-specific preference
 * defaults. ApplicationObserver, registered on the process lifecycle, tells a running
 * NorvivexService to show or hide its floating call widget as the app leaves or returns to the
 * foreground.
 */
package com.norvivex.flex.app.main

import analytics.AnalyticsHolder
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.DeadObjectException
import android.os.SystemClock
import android.preference.PreferenceManager
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.security.crypto.EncryptedSharedPreferences
import app.core.DeviceIdProvider
import app.ptt6.CapabilityFlags
import com.norvivex.flex.AndroidDeviceState
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.MapSettings
import com.norvivex.flex.ProductChecker
import com.norvivex.flex.ResourceVersion
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import app.di2.AllModules
import app.evreza.TeloKeyReceiver
import app.features2.FeatureAccessRules
import taltevio.LanroRiaReceiver
import io.sentry.android.core.ProcessImportance
import io.sentry.android.core.performance.AppStartTimes
import java.io.File
import java.lang.ref.WeakReference
import led.FileLightController
import led.LightController
import app.log.AppLogger
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.map2.MapTileIndex
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.connection2.AppProvider
import app.connection2.ServiceHub
import settings.PreferencesProvider
import app.setup.AudioEffectsResetMessage
import app.setup.CrashHandler
import app.setup.CreateNotificationChannelsAction
import app.setup.DeviceInitMessage
import app.setup.MigratePrefsMessage
import app.setup.RootDetectedMessage
import app.setup.RootSuKeysMessage
import app.setup.RootSuperuserApkMessage
import app.setup.RootTestKeysMessage
import app.util.isCtechFlavorIgnoreCase
import app.util.isModel
import app.util.isServiceRunning
import app.util.matchesAnyModel

/**
 * Main [Application] of the Flex Android app target.
 */
class FlexApplication : MultiDexApplication() {

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException, as
     * for any lateinit property.
     */
    lateinit var analytics: AnalyticsHolder

    /** The service hub created in onCreate, handed out by AppComponentProviderImpl. */
    val appComponent: ServiceHub get() = AppProvider.instance!!

    /**
     * Each call asks PreferencesProvider again, so the legacy-flag folding and the model defaults
     * below all go through this one accessor rather than the default preferences read during
     * migration.
     */
    fun getPreferences(): SharedPreferences {
        return PreferencesProvider.getPreferences(this)
    }

    /**
     * Runs once per process before any activity or service; the uptime is read first, ahead of
     * super.onCreate and all setup below.
     */
    override fun onCreate() {
        // record the application start time for app start metrics
        val uptimeMillis = SystemClock.uptimeMillis()
        val appStartMetrics = AppStartTimes.b()
        if (appStartMetrics.d.g()) {
            appStartMetrics.d.x(uptimeMillis)
            ProcessImportance.i()
        }
        AppLogger.verbose { "onCreate" }
        super.onCreate()

        // setDefaultValues with readAgain false never overwrites values already set, so defaults
        // from preferences.xml are added to the copy without replacing user choices.
        if (PreferencesProvider.isMigrationNeeded()) {
            // migrate old settings

            PreferenceManager.setDefaultValues(this, R.xml.preferences, false)

            val insecurePreferences = PreferenceManager.getDefaultSharedPreferences(this)
            val securePreferences = PreferencesProvider.getEncryptedPreferences(this)

            AppLogger.verbose(MigratePrefsMessage(insecurePreferences, securePreferences))

            // The cast throws ClassCastException if the provider returns any other
            // SharedPreferences type.
            val securePreferencesEditor = (securePreferences as EncryptedSharedPreferences).edit()
            for ((key, value) in insecurePreferences.all) {
                // Any value outside the six handled types stops startup with IllegalStateException
                // from error(); set members are stored by toString, so a set {1, 2} becomes {"1",
                // "2"}.
                when (value) {
                    is Boolean -> securePreferencesEditor.putBoolean(key, value)
                    is Float -> securePreferencesEditor.putFloat(key, value)
                    is String -> securePreferencesEditor.putString(key, value)
                    is Int -> securePreferencesEditor.putInt(key, value)
                    is Long -> securePreferencesEditor.putLong(key, value)
                    is Set<*> -> securePreferencesEditor.putStringSet(
                        key,
                        value.map { it.toString() }.toSet()
                    )
                    else -> error("unsupported type for shared preferences migration")
                }
            }

            // apply queues the write asynchronously; the old store is cleared only after the copy
            // has been queued.
            securePreferencesEditor.apply()

            insecurePreferences.edit().clear().apply()

            val prefs = getPreferences()
            // The first true flag in this order wins: with use_rsm_timings false and both other
            // flags true, the mode is "ptt_em".
            val savedMode = if (prefs.getBoolean("use_rsm_timings", false)) {
                "rsm1"
            } else if (prefs.getBoolean("use_double_click_for_emergency", false)) {
                "ptt_em"
            } else if (prefs.getBoolean("ptt_media_button", false)) {
                "ptt"
            } else {
                ""
            }
            // With no legacy flag set the mode stays empty and nothing is written, so
            // ptt_media_button_mode keeps its existing value.
            if (savedMode.isNotBlank()) {
                prefs.edit {
                    putBoolean("use_rsm_timings", false)
                    putBoolean("use_double_click_for_emergency", false)
                    putBoolean("ptt_media_button", false)
                    putString("ptt_media_button_mode", savedMode)
                }
            }
        }

        val persistentSettings = AppPreferences(this)
        // The device state shares the same AppPreferences instance, so both read and write one
        // settings store.
        val deviceState = AndroidDeviceState(this.applicationContext, persistentSettings)

        CrashLog.configure(
            this.applicationContext,
            persistentSettings.isLogAllowed(),
            DeviceIdProvider.getDeviceId2(this.applicationContext),
            false,
            null
        )

        // Initialize the proper permission stages according to the
        // device version that is currently used.

        if (isCtechFlavorIgnoreCase(150) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // For flavor 150 on Android 10 and later, these defaults are applied on every start,
            // whether or not a battery state was stored before.
            deviceState.requestOverlayPermission()
            deviceState.setBatteryOptimizationDisabled(true)
        } else if (deviceState.batteryOptimizationState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceState.requestOverlayPermission()
                deviceState.setBatteryOptimizationDisabled(true)
            } else {
                // Below Android 10 no overlay permission is requested and battery optimization is
                // recorded as not disabled.
                deviceState.setBatteryOptimizationDisabled(false)
            }
        }

        val featureAccessRules = FeatureAccessRules()
        // create the shared service hub once, only holding the context while doing so
        AppProvider.contextReference = WeakReference(this)
        // The check is repeated inside the lock so only the first caller builds the hub; if one
        // already exists, the settings and device state created above are not passed to it.
        if (AppProvider.instance == null) {
            synchronized(AppProvider::class.java) {
                if (AppProvider.instance == null) {
                    // The weak reference cannot be empty here because this application object
                    // still holds itself strongly.
                    val context = AppProvider.contextReference!!.get()!!
                    AppProvider.instance =
                        ServiceHub(context, persistentSettings, deviceState, featureAccessRules)
                }
            }
        }
        // Only the temporary reference is cleared; whatever the ServiceHub kept from the context
        // stays with it.
        AppProvider.contextReference!!.clear()

        (LightController.getInstance() as FileLightController).packageName = packageName

        analytics = AnalyticsHolder

        // Typeface.createFromAsset throws a RuntimeException if the font asset is missing, which
        // would abort startup here.
        MapTileIndex.primaryTypeface = Typeface.createFromAsset(assets, "SourceSansPro-Light.ttf")
        MapTileIndex.secondaryTypeface =
            Typeface.createFromAsset(
                assets,
                "SourceSansPro-Regular.ttf"
            )
        MapTileIndex.tertiaryTypeface = Typeface.createFromAsset(assets, "SourceSansPro-Bold.ttf")

        // disable logging by default, enable for ctech sig

        FlexConfig.loggingEnabled = false

        // On an emulator product the test-keys and su checks are skipped, but the Superuser.apk
        // check still runs.
        val emulator = "google_sdk" == Build.PRODUCT || "sdk" == Build.PRODUCT
        val tags = Build.TAGS
        val probablyRooted = if (!emulator && tags != null && tags.contains("test-keys")) {
            AppLogger.verbose(RootTestKeysMessage)
            true
        } else if (File("/system/app/Superuser.apk").exists()) {
            AppLogger.verbose(RootSuperuserApkMessage)
            true
        } else if (!emulator && File("/system/xbin/su").exists()) {
            AppLogger.verbose(RootSuKeysMessage)
            true
        } else {
            false
        }
        // The root result is only logged as an error; nothing else in this method depends on it.
        if (probablyRooted) {
            AppLogger.error(RootDetectedMessage)
        }

        try {
            // Logging is turned on only when the package reports exactly one signature whose
            // hashCode equals the fixed constant; otherwise it stays off.
            val signatures =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            if (signatures != null && signatures.size == 1) {
                // enable error logging
                if (signatures[0].hashCode() == 557175425) {
                    FlexConfig.loggingEnabled = true
                }
            }
        } catch (nnfe: PackageManager.NameNotFoundException) {
        } catch (dose: DeadObjectException) {
            // A missing package is ignored, while a DeadObjectException from the package manager
            // is passed to SilentCrashHandler and startup continues.
            SilentCrashHandler(dose)
        }

        // A second way to turn logging on: a non-empty ctech entry that ProductChecker accepts as
        // a valid flavor.
        if (ResourceVersion.entry("ctech").value.isNotEmpty()) {
            // custom tech
            if (ProductChecker.isValidFlavor(this, ResourceVersion.entry("ctech").value)) {
                // enable error logging
                FlexConfig.loggingEnabled = true
            }
        }

        MapSettings.register(CreateNotificationChannelsAction(this))

        // The crash handler is installed after the logging flags are settled and before Koin
        // starts.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler)

        // startKoin may run only once per process; calling it again throws, which holds here
        // because onCreate runs once.
        startKoin {
            androidContext(this@FlexApplication)
            modules(AllModules.modules)
        }

        persistentSettings.resetUserPhrases()

        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())

        // On these two models a stored orientation of "4" is replaced with "0"; any other value is
        // left as it is.
        if (isModel("PNC380") || isModel("PNC380S")) {
            val preferences = getPreferences()
            val selectOrientationPreference =
                preferences.getString("select_orientation", "-1")
            if (selectOrientationPreference == "4") {
                preferences
                    .edit()
                    .putString("select_orientation", "0")
                    .apply()
            }
        }

        // Written on every start, so the reversed channel setting is restored even if the user
        // turned it off.
        if (matchesAnyModel(*CapabilityFlags.supportedModels)) {
            getPreferences().edit { putBoolean("use_hw_intents_channel_reverse", true) }
        }

        if (matchesAnyModel(*TeloKeyReceiver.MODELS)) {
            val preferences = getPreferences()
            val selectOrientationPreference =
                preferences.getString("select_orientation", "-1")
            // Defaults are applied only when the orientation is "4" or was never set ("-1"), so
            // other values the user chose survive later starts.
            if (selectOrientationPreference == "4" || selectOrientationPreference == "-1") {
                AppLogger.verbose(DeviceInitMessage)

                preferences
                    .edit()
                    .putString("select_orientation", "1")
                    .putString("earphone_options2", "always")
                    .putString("event_sounds_percent", "25")
                    .putBoolean("use_audio_sound_n_voice_same_output", true)
                    .putBoolean("bring_to_foreground_on_ptt", true)
                    .apply()
            }
        }

        // Applied on every start with no condition, so audio effects on these models are turned
        // off again each launch.
        if (matchesAnyModel(*LanroRiaReceiver.deviceModels)) {
            AppLogger.verbose(AudioEffectsResetMessage)
            getPreferences()
                .edit()
                .putBoolean("use_audio_effect_aec", false)
                .putBoolean("use_audio_effect_ns", false)
                .putBoolean("use_audio_effect_agc", false)
                .putString("earphone_options2", "always")
                .apply()
        }

        AppStartTimes.c(this)
    }

    /**
     * Bound to ProcessLifecycleOwner, so events describe the whole app: ON_STOP arrives shortly
     * after the last activity stops, and ON_START arrives when the first activity starts.
     */
    inner class ApplicationObserver : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onEnterBackground() {
            AppLogger.verbose { "entering background" }

            // Returns early when the service is not running, so entering the background never
            // starts NorvivexService just to show the widget.
            if (!this@FlexApplication.isServiceRunning(
                    NorvivexService::class.java
                )
            ) return
            NorvivexService.LAUNCHER.start(
                this@FlexApplication,
                "tasstaclient.action.show_call_floating_widget"
            )
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onEnterForeground() {
            AppLogger.verbose { "entering foreground" }

            if (!this@FlexApplication.isServiceRunning(
                    NorvivexService::class.java
                )
            ) return
            // Sends the hide action only to an already running service, mirroring the show action
            // sent on entering the background.
            NorvivexService.LAUNCHER.start(
                this@FlexApplication,
                "tasstaclient.action.hide_call_floating_widget"
            )
        }
    }

    companion object
}
