/*
 * Reacts to device boot and app update broadcasts by deciding whether to open the start screen
 * and, after an update, whether to relaunch a login. handleStartup reads the boot and auto-login
 * flags from AppPreferences. With boot start enabled it opens the main activity at once; otherwise
 * it first looks for a stored config through an Rx chain held in subscription. launchMainActivity
 * picks the start screen by device model.
 */
package com.norvivex.flex.app

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.launchIntent
import app.device.DeviceModels
import app.log.AppLogger
import app.log.CrashLog
import app.login.LoginRouter
import app.network.ConnectLabel
import app.network.ConnectionConfig
import app.network.HashUserPhraseMessage
import app.network.SkippedConnectLabel
import app.startup2.UserConfigFileUseCase
import app.util.matchesAnyModel
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.features.versionchecker.VersionCheckerActivity
import io.reactivex.disposables.Disposable

class BootUpReceiver : BroadcastReceiver(), qr.KoinLookupComponent {
    // both resolved lazily from the Koin root scope
    private val trafficRepo: ConnectionConfig by lazy<ConnectionConfig>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(ConnectionConfig::class, null, null)
    }
    private val configRepository: UserConfigFileUseCase by lazy<UserConfigFileUseCase>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(UserConfigFileUseCase::class, null, null)
    }
    /**
     * Disposed at the start of each handleStartup, so a second broadcast cancels a config lookup
     * still pending from the first.
     */
    var subscription: Disposable? = null

    fun handleStartup(context: Context, afterUpdate: Boolean) {
        val preferences = AppPreferences(context)

        AppLogger.verbose { "connect boot=${preferences.isBootEnabled()} login=${preferences.isAutoLogin()} afterUpdate=$afterUpdate " }

        subscription?.dispose()
        if (preferences.isBootEnabled()) {
            // Auto-login is tried only on the package-replaced path, never on a plain boot.
            if (preferences.isAutoLogin() && afterUpdate) {
                trafficRepo.also { repository ->
                    AppLogger.verbose(ConnectLabel)

                    repository.settings.also { settings ->
                        AppLogger.verbose(
                            HashUserPhraseMessage(
                                settings
                            )
                        )
                        var userPhrase = settings.getUserPhrase()
                        // A blank current user phrase falls back to the stored one; if both are
                        // blank, the login is skipped and logged.
                        if (userPhrase.isBlank()) userPhrase = settings.getStoredUserPhrase()
                        if (userPhrase.isNotBlank()) {
                            // If createLoginIntent returns null, nothing is launched, and the main
                            // activity below still opens either way.
                            LoginRouter.createLoginIntent(
                                settings.getUsername(),
                                userPhrase,
                                settings.getGroup(),
                                repository.resourceSettings.statusText(),
                            )?.also { launchIntent(repository.context, it) }
                        } else {
                            AppLogger.error(SkippedConnectLabel)
                        }
                    }
                }
            }
            AppLogger.verbose { "launch main activity" }
            launchMainActivity(context)
        } else {
            // With boot start disabled, the main activity opens only if a config exists. The .usr
            // file is read first, then the .csv one, and a blank string stands for none.
            subscription = configRepository.execute(configRepository.buildDefaultParams(context, false))
                .onErrorResumeNext(configRepository.execute(configRepository.buildCsvParams(context, false)))
                .onErrorReturnItem("")
                .doOnComplete { subscription?.dispose() }
                .subscribe(
                    { config -> if (config.isNotBlank()) {
                        // Reached only with a non-blank result; failures of both reads were turned
                        // into a blank string, so they end without a launch.
                        AppLogger.verbose { "launch main activity on existing config" }
                        launchMainActivity(context)
                    } },
                    { exception ->
                        CrashLog(exception)
                        subscription?.dispose()
                    },
                )
        }
    }

    fun launchMainActivity(context: Context) {
        // Devices matching DeviceModels.VERSION_CHECK start at the version checker instead of the
        // login screen.
        val targetActivity = if (DeviceModels.VERSION_CHECK.matchesAnyModel()) {
            VersionCheckerActivity::class
        } else {
            LoginActivity::class
        }
        val intent = Intent(context, targetActivity.java).also {
            // flags for activity start from non-activity context (or broadcast receiver) required
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // ACTION_MAIN with CATEGORY_LAUNCHER makes the intent match the one a launcher icon
            // sends.
            it.action = Intent.ACTION_MAIN
            it.addCategory(Intent.CATEGORY_LAUNCHER)
        }
        context.startActivity(intent)
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver") // intent actions filtered
    override fun onReceive(context: Context, intent: Intent?) {
        AppLogger.verbose { "onReceive $intent" }

        // BOOT_COMPLETED runs startup without the update path and MY_PACKAGE_REPLACED runs it with
        // that path; any other action or a null intent is only logged.
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED -> handleStartup(context, false)
            Intent.ACTION_MY_PACKAGE_REPLACED -> handleStartup(context, true)
            else -> AppLogger.toLoggerCrash { "intent is not provided" }
        }
    }
}
