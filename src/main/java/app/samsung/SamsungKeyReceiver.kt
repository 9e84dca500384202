/*
 * Turns Samsung key broadcasts into call-control actions and handles Knox license status. On a
 * status broadcast it records the result and asks Knox to send PTT and SOS key intents. Each
 * broadcast first passes DEVICE_CHECKER.canActivateLicense, then the license step, then key
 * dispatch. Dispatch tries named actions first, then MCX key events in EXTRA_KEY_EVENT, then Knox
 * key code and report type extras. Press maps to dismiss or setMuted, and release maps to hangUp
 * or hideRinging. hardKeySet lives in the companion, so the Knox setup is skipped while it is
 * true.
 */
package app.samsung

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.view.KeyEvent
import androidx.core.content.edit
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger
import app.prefs.PreferencesProvider
import app.util.IntentExtras
import app.util.startsWithModel
import com.samsung.android.knox.custom.CustomDeviceManager
import java.lang.ref.WeakReference

/**
 * Samsung hard-key receiver.
 *
 * It only works on supported Samsung models. It stores the Knox license status, enables
 * hard-key intents for the PTT and SOS keys, and handles MCX and Knox key events.
 */
internal class SamsungKeyReceiver(
    private val controller: CallControls,
) : BaseReceiver() {

    /**
     * Replaced on every broadcast so that audioManager can reach a context. The reference is weak,
     * so the receiver does not keep that context alive.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Computed once on first use from whichever context contextRef holds at that moment. The as?
     * cast yields null instead of throwing, and the setParameters calls below are skipped on null.
     */
    private val audioManager by lazy {
        contextRef?.get()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    init {
        AppLogger.verbose { "init" }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Returns at once unless the model is supported and is not SM-G889A. For example, SM-G889A
        // passes isSupportedModel through its prefix, yet it gets no handling at all.
        if (!DEVICE_CHECKER.canActivateLicense()) return

        contextRef = WeakReference(context)

        // Knox license status: store the result and enable the hard-key intents.
        when (intent?.action) {
            "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS" -> {
                val status = IntentExtras.getString(intent, "com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS") ?: ""
                val errorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1)
                val resultType = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_RESULT_TYPE", -1)
                AppLogger.verbose { "onReceive Samsung KLM Status=$status, ErrorCode=$errorCode, ExtraResultType=$resultType" }
                context?.let {
                    PreferencesProvider.get(it).edit {
                        // The preference key includes the controller's number, so each number
                        // keeps its own flag. The flag is true only when the status is exactly
                        // "success" and the error code is 0. A missing error code reads as -1 and
                        // stores false.
                        putBoolean("slk=${controller.getNumber()}", status == "success" && errorCode == 0)
                    }
                }
                // Runs only while hardKeySet is false, so once both Knox calls have succeeded,
                // later status broadcasts skip this block.
                if (DEVICE_CHECKER.canActivateLicense() && !hardKeySet) {
                    AppLogger.verbose { "setHardKey api=${Build.VERSION.SDK_INT}" }
                    // Enable hard-key broadcasts until a call succeeds.
                    hardKeySet = false
                    try {
                        val systemManager = CustomDeviceManager.getInstance().systemManager
                        systemManager.setHardKeyIntentState(1, 1015, 3, 1) // PTT key.
                        systemManager.setHardKeyIntentState(1, 1079, 3, 1) // SOS key.
                        // Reached only when neither call threw. A caught exception leaves the flag
                        // false, so a later status broadcast tries both calls again.
                        hardKeySet = true
                    } catch (error: SecurityException) {
                        AppLogger.error { "setHardKey failed: ${error.message}" }
                    } catch (error: RuntimeException) {
                        AppLogger.error { "setHardKey runtime failed: ${error.message}" }
                    }
                    AppLogger.verbose { "setHardKey $hardKeySet" }
                }
            }
        }

        AppLogger.verbose { "processIntent Samsung service intent=$intent" }

        // Records whether any route below acted on the intent. It is only used in the final log
        // line.
        var handled = false
        if (!DEVICE_CHECKER.isSupportedModel()) {
            AppLogger.error { "Samsung Android model unsupported: actual=${Build.MODEL}" }
        } else {
            if (intent != null) {
                // Assumed handled here. The else branch clears it for actions that are not named,
                // which lets the fallback routes run.
                handled = true
                // PTT and SOS actions map to the call controls.
                when (intent.action) {
                    "com.samsung.android.knox.intent.action.PTT_PRESS" -> controller.dismiss()
                    "com.samsung.android.knox.intent.action.PTT_RELEASE" -> controller.hangUp()
                    "android.intent.action.SOS.down" -> controller.setMuted(true)
                    "android.intent.action.SOS.up" -> controller.hideRinging()
                    // Side buttons are only logged.
                    "com.samsung.android.knox.intent.action.SIDE_PRESS" -> {
                        AppLogger.verbose { "processIntent Samsung Side button DOWN is not mapped" }
                    }
                    "com.samsung.android.knox.intent.action.SIDE_RELEASE" -> {
                        AppLogger.verbose { "processIntent Samsung Side button UP is not mapped" }
                    }
                    else -> handled = false
                }

                if (!handled) {
                    // Fall back to MCX key events and Knox hard-key reports.
                    val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    if (event != null) {
                        // The MCX PTT key toggles the audio parameter ptt_mode. Down sets it on
                        // after dismiss, and up sets it off before hangUp. SOS events only call
                        // setMuted or hideRinging.
                        if (intent.action == "com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY" && event.action == KeyEvent.ACTION_DOWN) {
                            controller.dismiss()
                            audioManager?.setParameters("ptt_mode=1")
                            handled = true
                        } else if (intent.action == "com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY" && event.action == KeyEvent.ACTION_UP) {
                            audioManager?.setParameters("ptt_mode=0")
                            controller.hangUp()
                            handled = true
                        } else if (intent.action == "com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY" && event.action == KeyEvent.ACTION_DOWN) {
                            controller.setMuted(true)
                            handled = true
                        } else if (intent.action == "com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY" && event.action == KeyEvent.ACTION_UP) {
                            controller.hideRinging()
                            handled = true
                        }
                    }

                    // Missing extras read as -1, which matches none of the branches below.
                    val type = intent.getIntExtra("com.samsung.android.knox.intent.extra.KEY_REPORT_TYPE", -1)
                    val code = intent.getIntExtra("com.samsung.android.knox.intent.extra.KEY_CODE", -1)
                    // Report type 1 triggers the press actions and type 2 the release actions. For
                    // example, code 1015 with type 2 calls hangUp, and code 1079 with type 1 calls
                    // setMuted(true).
                    if (code == 1015 && type == 1) {
                        controller.dismiss()
                        handled = true
                    } else if (code == 1015 && type == 2) {
                        controller.hangUp()
                        handled = true
                    } else if (code == 1079 && type == 1) {
                        controller.setMuted(true)
                        handled = true
                    } else if (code == 1079 && type == 2) {
                        controller.hideRinging()
                        handled = true
                    }
                }
            }

            // Logged only on the supported-model path; the unsupported branch logs its own error
            // instead.
            AppLogger.verbose { "<=Samsung service handled=$handled intent=$intent" }
        }
    }

    override fun getActions(): Array<String> = INTENT_ACTIONS

    class DeviceChecker {
        fun isSupportedModel(): Boolean {
            val model = Build.MODEL
            // Accepts any model starting with SM-G889, models that match
            // startsWithModel("SM-G736"), and the listed exact model strings.
            return model.startsWith("SM-G889") ||
                model == "SM-G715FN" ||
                model == "SM-G715W" ||
                model == "SM-G715U1" ||
                model == "SM-G398FN" ||
                model == "SM-G525F" ||
                startsWithModel("SM-G736") ||
                model == "SM-G556B"
        }

        /**
         * Excludes SM-G889A even though the SM-G889 prefix makes it a supported model.
         */
        fun canActivateLicense(): Boolean = Build.MODEL != "SM-G889A" && isSupportedModel()
    }

    companion object {
        // Broadcast actions this receiver listens for.
        val INTENT_ACTIONS = arrayOf(
            "com.samsung.android.knox.intent.action.LICENSE_STATUS",
            "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS",
            "com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY",
            "com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY",
            "com.samsung.android.knox.intent.action.HARD_KEY_PRESS",
            "com.samsung.android.knox.intent.action.HARD_KEY_REPORT",
            "com.samsung.android.knox.intent.extra.KEY_CODE",
            "com.samsung.android.knox.intent.extra.KEY_REPORT_TYPE",
            "com.samsung.android.knox.intent.action.PTT_PRESS",
            "com.samsung.android.knox.intent.action.PTT_RELEASE",
            "android.intent.action.SOS.down",
            "android.intent.action.SOS.up",
            "com.samsung.android.knox.intent.action.SIDE_PRESS",
            "com.samsung.android.knox.intent.action.SIDE_RELEASE",
        )

        val DEVICE_CHECKER = DeviceChecker()
        /**
         * Companion state, so every SamsungKeyReceiver instance in the process shares it and it
         * persists between broadcasts.
         */
        var hardKeySet = false

        val SUPPORTED_MODELS = arrayOf(
            "SM-G889A",
            "SM-G889F",
            "SM-G715FN",
            "SM-G715W",
            "SM-G889",
            "SM-G715U1",
            "SM-G398FN",
            "SM-G525F",
            "SM-G736B",
            "SM-G736",
            "SM-G556B",
        )
    }
}
