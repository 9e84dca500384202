/*
 * At construction it may ask the user for the write-settings permission, and it defers building
 * the receiver candidates until they are first needed. The settings screen opens only on PTT
 * models, when volume keys aren't disabled, on API 23 or later, and when the app can't already
 * write settings. Because the SDK check comes before canWrite in the && chain, that call never
 * runs on older releases. findReceiver returns the first candidate that reports itself active.
 */
package app.intent.select

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.log.AppLogger
import app.util.matchesAnyModel
import app.core.UiThread2
import sidekey.ptt.PttGrantModelGroup
import sidekey.ptt.PttModelGroup

/**
 * Picks the active receiver and tells whether PTT is available
 */
class ReceiverManager(
  context: Context,
  primaryReceiverFactory: (Intent) -> Unit,
  fallbackReceiverFactory: (Intent) -> Unit,
  disableVolumeKeys: Boolean,
  private val pttEnabledCheck: () -> Boolean
) {
  /**
   * Lazy, so ModuleFactory builds the array on the first read of value, and later reads reuse that
   * same array.
   */
  private val receivers: Lazy<Array<ReceiverCandidate>>

  init {
    AppLogger.verbose(InitLog)
    // On PTT models, asks for permission to write system settings unless volume keys are disabled
    if (matchesAnyModel(PttModelGroup.models) && !disableVolumeKeys && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
      Settings.System.canWrite(context).also { AppLogger.verbose(CanWriteLog(it)) }.not()
    ) {
      val intent = Intent(
        Settings.ACTION_MANAGE_WRITE_SETTINGS,
        Uri.parse("package:${context.applicationInfo.packageName}")

      ).apply {
        // Needed because the launching context need not be an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      // Posted rather than started inline, so the settings screen is launched from the UI thread.
      UiThread2.post(StartActivityAction(context, intent), ExceptionLog)
    }
    receivers = lazy(ModuleFactory(primaryReceiverFactory, fallbackReceiverFactory, context))
  }

  fun isPttAvailable(): Boolean {
    // The injected check runs first, and if it returns false no model lists are consulted. A
    // device matching either group still gives false when the check is off.
    return pttEnabledCheck.invoke() && (matchesAnyModel(PttModelGroup.models) || matchesAnyModel(PttGrantModelGroup.models))
  }

  fun findReceiver(): ReceiverCandidate? {
    // Returns null for an empty array or when no candidate is active. Otherwise it scans twice, so
    // isActive may be called more than once per candidate.
    return if (receivers.value.any { it.isActive() }) receivers.value.first { it.isActive() }
    else null
  }
}
