/*
 * Broadcast receiver that turns hardware key intents into CallControls calls. getActions returns
 * the six action strings in ACTIONS, and onReceive dispatches on the action string, so each PTT,
 * channel or SOS key event maps to one control method. An SOS release calls finish when the intent
 * carries force=true; otherwise it calls hideRinging only on matching device models.
 */
package app.call

import android.content.Context
import android.content.Intent
import app.intent.select.BaseReceiver
import app.log.AppLogger
import app.util.isModel
import app.util.matchesAnyModel
import devicekeys.DeviceKeyReceiver
import hardkeys.ToshibaKeyReceiver
import privaren.HardwareKeyReceiver
import keys.LanroRiaReceiver2
import models.EmergencyKeyModels
import models.SideKeyModels
import device.sos.MeigKeyReceiver
import device.sos.SosKeyReceiver

class LanroRiaReceiver(private val features: CallControls, val staticMode: Boolean) : BaseReceiver() {

    override fun getActions(): Array<String> = ACTIONS

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.verbose {
            "DeviceApi onReceive static=$staticMode action=${intent?.action} intent=$intent"
        }
        // A null intent is logged above and then ignored.
        intent ?: return

        // Any action without a branch below does nothing.
        when(intent.action) {
            "android.intent.action.PTT.down" -> {
                AppLogger.verbose(PttOnMessage)
                features.dismiss()
            }
            "android.intent.action.PTT.up" -> {
                AppLogger.verbose(PttOffMessage)
                features.hangUp()
            }
            "android.intent.action.CHANNELUP.down" -> {
                features.showError()
            }
            "android.intent.action.CHANNELDOWN.down" -> {
                features.closeScreen()
            }
            "android.intent.action.SOS.down" -> {
                features.setMuted(true)
            }
            "android.intent.action.SOS.up" -> {
                // force defaults to false when the extra is missing, so only an explicit true
                // finishes the call.
                if (intent.getBooleanExtra("force", false)) {
                    features.finish()
                } else {
                    // hideRinging runs only if the model is T320 or matches a model list from one
                    // of the key receivers or model tables; on any other model a non-forced SOS
                    // release does nothing.
                    if (isModel("T320") ||
                            matchesAnyModel(DeviceKeyReceiver.modelNames) ||
                            matchesAnyModel(SosKeyReceiver.modelNames) ||
                            matchesAnyModel(MeigKeyReceiver.modelNames) ||
                            matchesAnyModel(ToshibaKeyReceiver.deviceModels) ||
                            matchesAnyModel(LanroRiaReceiver2.modelNames) ||
                            matchesAnyModel(HardwareKeyReceiver.modelNames) ||
                            matchesAnyModel(EmergencyKeyModels.modelNames) ||
                            matchesAnyModel(SideKeyModels.modelNames))
                    {
                        features.hideRinging()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Dispatch in onReceive is by string, not by position here, so keep this list and the when
         * branches in step when adding a key.
         */
        val ACTIONS = arrayOf(
                "android.intent.action.PTT.down",
                "android.intent.action.PTT.up",
                "android.intent.action.CHANNELDOWN.down",
                "android.intent.action.CHANNELUP.down",
                "android.intent.action.SOS.down",
                "android.intent.action.SOS.up"
        )
    }
}
