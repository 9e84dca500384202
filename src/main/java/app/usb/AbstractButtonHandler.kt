/*
 * Tracks one PTT2 press across button events and maps elapsed time and CallControls mode values to
 * hold and recording calls. onButtonEvent either runs the caller's fire callback and clears the
 * press, which happens only in the first two branches, or it updates the three volatile fields. In
 * that case a PTT2_DOWN stamps the start time, later events compare the elapsed milliseconds with
 * 2000, and a PTT2_UP ends the press. Subclasses only choose the trigger event and whether
 * long-press mode is on.
 */
package app.usb

import app.call.CallControls
import app.call.StateFormatter
import app.log.AppLogger
import app.usb.ButtonEvent.CHANNEL_DOWN
import app.usb.ButtonEvent.CHANNEL_UP
import app.usb.ButtonEvent.PTT2_DOWN
import app.usb.ButtonEvent.PTT2_UP
import java.util.Date

abstract class AbstractButtonHandler(
    private val features: CallControls,
    private val triggerEvent: ButtonEvent,
    private val longPress: Boolean
) : ButtonEventSink {

    @Volatile
    private var pttDown = false

    @Volatile
    private var urgentSent = false

    @Volatile
    private var pressTimeMillis: Long = 0

    override fun onButtonEvent(event: ButtonEvent, now: Date, fire: () -> Unit) {
        // While no press is recorded, pressTimeMillis is 0, so delay equals the whole epoch time.
        // The checks below therefore also require pressTimeMillis > 0.
        val delay = (now.time - pressTimeMillis)
        when {
            features.getAudioMode() == 1 && features.getCallDuration() == 1 -> {
                fire()
                resetPress()
            }
            // In long-press mode, a PTT2_UP with no PTT2_DOWN seen since the last reset fires the
            // callback instead of being timed.
            longPress && event == PTT2_UP && !pttDown -> {
                fire()
                resetPress()
            }
            else -> {
                if (event == PTT2_DOWN) pttDown = true

                AppLogger.warning {
                    "handleCustomHardwareMapping normal=${StateFormatter.format(features.getAudioMode())} " +
                            "urgent=${StateFormatter.format(features.getCallDuration())} " +
                            "action=$event " +
                            "delay=$delay " +
                            "pressed=$urgentSent"
                }

                when {
                    // First press only records its start time
                    event == PTT2_DOWN && pressTimeMillis == 0L -> {
                        pressTimeMillis = now.time
                        return
                    }
                    // Example: PTT2_DOWN at 10000 ms and PTT2_UP at 11500 ms give a delay of 1500,
                    // so hold is set when getAudioMode() returns 2.
                    features.getAudioMode() == 2 && event == PTT2_UP && pressTimeMillis > 0 && delay > 0 && delay < 2000 -> {
                        features.setHold(true)
                    }
                }

                when {
                    features.getCallDuration() == 3 && (event == triggerEvent || event == PTT2_UP) &&
                            pressTimeMillis > 0 && delay >= 2000 && !urgentSent -> {
                        features.setRecording(true)
                        // This limits the recording request to once per press. A trigger at delay
                        // 2500 calls it, and a later PTT2_UP at 3000 does not.
                        urgentSent = true
                    }
                }

                when {
                    features.getAudioMode() == 4 && pttDown && event == CHANNEL_DOWN -> features.setHold(true)
                    features.getCallDuration() == 5 && pttDown && event == CHANNEL_UP -> features.setRecording(true)
                }

                if (event == PTT2_UP && pressTimeMillis > 0) {
                    resetPress()
                }
            }
        }
    }

    fun resetPress() {
        pressTimeMillis = 0
        urgentSent = false
        pttDown = false
    }
}
