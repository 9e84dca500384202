/*
 * Handles the hardware PTT and camera keys on devices whose model contains the vendor name: a
 * press calls dismiss() and a release calls hangUp(). A camera release hangs up at once. A PTT
 * release only schedules hangUp() after LONG_PRESS_DELAY_MS, and a new PTT press before then
 * disposes that timer. register, onPause and initialize do no call work.
 */
package app.lanroria

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import app.call.CallControls
import app.disposables.Disposable
import app.intent.select.HardwareKeyReceiver
import app.log.CrashLog
import app.log.SilentCrashHandler
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class KyoceraHardwarePtt(
    private val features: CallControls
) : HardwareKeyReceiver {

    override fun register(ctx: Context) {
        CrashLog.debug(TAG, "onCreate")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns false on other devices, so the event is not marked as handled.
        if (!IS_KYOCERA) {
            return false
        }

        CrashLog.info(TAG, "onKeyDown ${Build.MODEL} $keyCode $event")

        when (keyCode) {
            KEYCODE_KYOCERA_PTT -> {
                // Cancels the hangUp pending from the last release. With the 100 ms delay, a press
                // 50 ms after release keeps the call going.
                pttTimer?.takeIf { !it.isDisposed }?.dispose()
                features.dismiss()
                return true
            }
            KEYCODE_KYOCERA_CAMERA -> {
                features.dismiss()
                return true
            }
        }

        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!IS_KYOCERA) {
            return false
        }

        CrashLog.info(TAG, "onKeyUp ${Build.MODEL} $keyCode $event")

        when (keyCode) {
            KEYCODE_KYOCERA_PTT -> {
                // Observable.timer emits on RxJava's computation scheduler by default, so hangUp()
                // runs off the main thread.
                pttTimer = Observable.timer(LONG_PRESS_DELAY_MS, TimeUnit.MILLISECONDS)
                    .subscribe({ features.hangUp() }, { SilentCrashHandler(it) })
                return true
            }
            KEYCODE_KYOCERA_CAMERA -> {
                features.hangUp()
                return true
            }
        }
        return false
    }

    override fun onPause() {
        // ignored
    }

    override fun initialize() {
        // ignored
    }

    companion object {
        /**
         * This match is case-sensitive: models containing KYOCERA-E6560 wait 600 ms and all others
         * wait 100 ms.
         */
        val LONG_PRESS_DELAY_MS = if (Build.MODEL.contains("KYOCERA-E6560")) {
            600L
        } else {
            100L
        }
        /**
         * This match ignores case, so any casing of the vendor name in the model turns handling
         * on.
         */
        val IS_KYOCERA = Build.MODEL.contains("Kyocera", true)

        private const val KEYCODE_KYOCERA_PTT = 261
        private const val KEYCODE_KYOCERA_CAMERA = 286
        private const val TAG = "KyoceraHardwarePTT"
        /**
         * The timer lives in the companion, so every instance shares one pending timer.
         */
        private var pttTimer: Disposable? = null
    }
}
