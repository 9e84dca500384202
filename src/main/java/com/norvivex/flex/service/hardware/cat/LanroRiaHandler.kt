/*
 * Turns camera key presses into a call start and key releases into a hang-up, but only on devices
 * whose brand equals a fixed string. Registration, initialization and pause do nothing. The
 * escapePressed flag is shared with CatKeyReceiverDialog, which reads it on pause.
 */
package com.norvivex.flex.service.hardware.cat

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import app.call.CallControls
import app.log.AppLogger
import app.intent.select.HardwareKeyReceiver

class LanroRiaHandler(val callController: CallControls) : HardwareKeyReceiver {

    /**
     * True between a handled camera key down and its key up.
     */
    var escapePressed = false

    override fun register(ctx: Context) {
        // ничего не регистрируем
    }

    override fun initialize() {
        //ничего не инициализируем
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // On any other brand every key returns false, so the caller sees it as not consumed.
        if (!isCatBrand()) {
            AppLogger.verbose(KeyDownIgnoredLogAction)
            return false
        }
        AppLogger.verbose(KeyDownLogAction)
        
        // Only KEYCODE_CAMERA is consumed. For example, a volume key returns false and leaves the
        // call and the flag as they are.
        return when (keyCode) {
            KeyEvent.KEYCODE_CAMERA -> {
                escapePressed = true
                callController.startCall()
                true
            }
            else -> false
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!isCatBrand()) {
            AppLogger.verbose(KeyUpIgnoredLogAction)
            return false
        }
        AppLogger.verbose(KeyUpLogAction)

        return when (keyCode) {
            KeyEvent.KEYCODE_CAMERA -> {
                escapePressed = false
                callController.hangUp()
                true
            }
            else -> false
        }
    }

    override fun onPause() {
        //ничего не регистрируем
    }

    companion object BrandChecker {
        /**
         * Exact, case-sensitive comparison with Build.BRAND.
         */
        fun isCatBrand(): Boolean = "Cat" == Build.BRAND

        private object KeyUpIgnoredLogAction: () -> Any {
            override fun invoke() = "<=cat ignore keyUp, it's not cat brand"
        }

        private object KeyUpLogAction : () -> Any {
            override fun invoke() = "cat onKeyUp"
        }

        private object KeyDownIgnoredLogAction: () -> Any {
            override fun invoke() = "<=cat ignore keyDown, it's not cat brand"
        }

        private object KeyDownLogAction : () -> Any {
            override fun invoke() = "cat onKeyDown"
        }
    }
}
