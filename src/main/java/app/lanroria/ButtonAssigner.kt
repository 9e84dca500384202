/*
 * Broadcasts a key-assignment intent once, so the device binds its PTT and SOS hardware keys to
 * this app. Support for each key is read from system features. The whole step is gated by the
 * isHeld flag of CallControls, and hold() is called right after the broadcast.
 */
package app.lanroria

import android.content.Context
import android.content.Intent
import android.os.Build
import app.call.CallControls
import app.intent.select.Initializer
import app.log.AppLogger
import app.util.sendBroadcastSafe

class ButtonAssigner(
    private val features: CallControls
) : Initializer {

    override fun initialize(context: Context) {
        val hasPttSupport = context.packageManager.hasSystemFeature("com.kyocera.PTTKEYAPI")
        val hasSosSupport = context.packageManager.hasSystemFeature("com.kyocera.SOSKEYAPI")

        AppLogger.verbose {
            "assignButtons: hasPttFeature=$hasPttSupport, hasSosFeature=$hasSosSupport kyocera=${features.isHeld}"
        }

        // No intent is sent when isHeld is already true or when neither key feature is present.
        if (!features.isHeld && (hasPttSupport || hasSosSupport)) {

            val intent = Intent().apply {
                action = INTENT_ACTION_NAME

                // The intent carries this app's package name along with one extra per supported
                // key.
                putExtra(Intent.EXTRA_PACKAGE_NAME, context.packageName)

                if (hasPttSupport) {
                    putExtra("assignKeyPtt", ASSIGN_KEY_KYOCERA_VALUE)
                }

                if (hasSosSupport) {
                    // This is an exact match on Build.MODEL. For example, model E6920 with the SOS
                    // feature gets assignKeyCamera instead of assignKeySos, and if it also has the
                    // PTT feature it gets two extras.
                    if (Build.MODEL in CAMERA_BUTTON_MODELS) {
                        AppLogger.verbose { "assigning Camera button for device: manufacturer: ${Build.MANUFACTURER}, model: ${Build.MODEL}" }
                        putExtra("assignKeyCamera", ASSIGN_KEY_KYOCERA_VALUE)
                    } else {
                        AppLogger.verbose { "assigning SOS button for device: manufacturer: ${Build.MANUFACTURER}, model: ${Build.MODEL}" }
                        putExtra("assignKeySos", ASSIGN_KEY_KYOCERA_VALUE)
                    }
                }
            }

            AppLogger.verbose { "Sending assign key intent for Kyocera: ${intent.describe()}" }

            context.sendBroadcastSafe(intent)
            features.hold()
        }
    }

    companion object {
        /**
         * The broadcast action and the value that every key extra carries.
         */
        private const val INTENT_ACTION_NAME = "com.kyocera.intent.action.assignkey"
        private const val ASSIGN_KEY_KYOCERA_VALUE = "Kyocera"
        val CAMERA_BUTTON_MODELS = listOf(
            "E6910",
            "E6920",
            "E6921",
            "E6930"
        )
    }
}
