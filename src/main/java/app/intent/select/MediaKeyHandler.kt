/*
 * Routes hardware key events to a process-wide list of HardwareKeyReceiver handlers. Headset-hook
 * keys are first offered to a HeadsetKeyHandler, and on old Android versions some keys are
 * rebroadcast as media-button intents instead. register must run first: it loads the shared list
 * from the provider once and creates the headset handler, and later calls forward to that list.
 * Every entry point stops early when isEnabled() is false, and the DebugFlags switches stop
 * forwarding to the list.
 */
package app.intent.select

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import app.call.CallControls
import app.log.AppLogger
import headset.HeadsetKeyHandler
import debug.DebugFlags

class MediaKeyHandler(private val provider: HandlerProvider, private val features: CallControls, private val sendSecureBroadcast: (Intent) -> Unit,
                      private val isEnabled: () -> Boolean, private val canRouteRsm: () -> Boolean) :
        HardwareKeyReceiver {

    /**
     * Stays null until register runs, so before that the headset-hook step in the key methods is
     * skipped.
     */
    private var headsetKeyHandler: HeadsetKeyHandler? = null

    override fun initialize() {
        if (!isEnabled()) return

        if (!DebugFlags.disableHandlers && !DebugFlags.disableKeys) {
            AppLogger.verbose { "onResume" }
            handlers?.forEach { it.initialize() }
        }
    }

    override fun register(context: Context) {
        AppLogger.verbose { "onCreate" }
        // Double-checked locking on the companion with a volatile field, so concurrent register
        // calls query the provider only once per process; later instances reuse that first list
        // even if their provider differs.
        if (handlers == null) {
            synchronized(Companion) {
                if (handlers == null) {
                    handlers = provider.getHandlers()
                }
            }
        }

        // Every register call registers each shared handler again with the given context, even
        // when another instance registered them before.
        handlers?.forEach { it.register(context) }
        // A new headset handler replaces the previous one on each register call.
        headsetKeyHandler = HeadsetKeyHandler(features, canRouteRsm)
    }

    /**
     * Stages run in order and the first one that consumes the key wins: the headset handler for
     * the hook key, then the wired-headset broadcast, then the handler list. Returns false when no
     * stage consumed it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AppLogger.verbose { "onKeyDown keycode=$keyCode event=$event" }

        if (!isEnabled()) {
            AppLogger.verbose { "onKeyDown skip hw" }
            return false
        }

        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            val intent = Intent().apply {
                action = Intent.ACTION_MEDIA_BUTTON
                putExtra(Intent.EXTRA_KEY_EVENT, event)
            }
            // Passes a copy of the built intent, so the handler never holds the local instance.
            if (headsetKeyHandler?.handle(Intent(intent)) == true) {
                AppLogger.verbose { "onKeyDown rsmLogic true" }
                return true
            }
        }

        // On API 21 and below, the hook key reaches this point only if the headset handler
        // declined it.
        if (handleWiredHeadsetKey(keyCode, event)) return true

        // Hardware keys of these models are not passed to the handlers
        if (Build.MODEL !in arrayOf("S700A", "S700B", "S900", "S900_Plus", "S900Plus", "S900A", "S900A_Plus", "S900B",
                        "S900B_Plus")) {
            if (!DebugFlags.disableHandlers && !DebugFlags.disableKeys) {
                // any stops at the first handler that returns true, so later handlers never see a
                // consumed key.
                if (handlers
                                ?.any {
                                    it.onKeyDown(keyCode, event)
                                } == true) {
                    return true
                }
            }
        }

        AppLogger.verbose { "onKeyDown skip" }
        return false
    }

    /**
     * Same stages as onKeyDown but without the wired-headset broadcast step, so on old Android
     * versions that step applies only to key-down.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!isEnabled()) {
            AppLogger.verbose { "onKeyUp skip hw" }
            return false
        }

        AppLogger.verbose { "onKeyUp $keyCode, $event" }

        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            val intent = Intent().apply {
                action = Intent.ACTION_MEDIA_BUTTON
                putExtra(Intent.EXTRA_KEY_EVENT, event)
            }
            if (headsetKeyHandler?.handle(Intent(intent)) == true) {
                AppLogger.verbose { "onKeyUp rsmLogic true" }
                return true
            }
        }

        // Hardware keys of these models are not passed to the handlers
        if (Build.MODEL !in arrayOf("S700A", "S700B", "S900", "S900_Plus", "S900Plus", "S900A", "S900A_Plus", "S900B",
                        "S900B_Plus")) {
            if (!DebugFlags.disableHandlers && !DebugFlags.disableKeys) {
                if (handlers
                                ?.any {
                                    it.onKeyUp(keyCode, event)
                                } == true) {
                    return true
                }
            }
        }

        AppLogger.verbose { "onKeyUp skip" }
        return false
    }

    /**
     * Forwards the pause to every shared handler, under the same enable and debug-flag checks as
     * initialize.
     */
    override fun onPause() {
        if (!isEnabled()) return

        if (!DebugFlags.disableHandlers && !DebugFlags.disableKeys) {
            AppLogger.verbose { "onPause" }
            handlers?.forEach { it.onPause() }
        }
    }

    /**
     * Applies only up to Lollipop (API 21). The hook key and buttons 2 and 3 are sent as
     * ACTION_MEDIA_BUTTON broadcasts carrying the original event and count as consumed; on newer
     * versions this always returns false.
     */
    private fun handleWiredHeadsetKey(keyCode: Int, event: KeyEvent): Boolean {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            AppLogger.verbose { "onKeyDown wiredHeadset keycode=$keyCode event=$event" }
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_BUTTON_2
                    || keyCode == KeyEvent.KEYCODE_BUTTON_3) {
                val intent = Intent().apply {
                    action = Intent.ACTION_MEDIA_BUTTON
                    putExtra(Intent.EXTRA_KEY_EVENT, event)
                }
                sendSecureBroadcast(intent)
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Shared by all MediaKeyHandler instances, so every instance forwards events to the same
         * receivers.
         */
        @Volatile
        private var handlers: List<HardwareKeyReceiver>? = null
    }
}
