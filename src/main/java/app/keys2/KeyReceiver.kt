/*
 * Turns hardware key broadcasts into actions on the injected CallControls. onReceive handles PTT,
 * SOS and CSM actions directly and passes every other non-null action to processCalriRen.
 * processCalriRen waits for observeMute to emit before routing a yellow key down or up, using the
 * ringing state and the emitted flag. A down schedules a delayed hold notification and stores the
 * press time; an up cancels that notification and notifies press listeners if the press was short.
 * The listener sets and lastYellowPressTime live in the companion, so every instance shares them.
 */
package app.keys2

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.intent.select.YellowKeyHoldListener
import app.intent.select.YellowKeyPressListener
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.ui.base.DefaultSchedulerProvider
import csm.ChannelListener
import csm.KnobController
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class KeyReceiver(private val features: CallControls) : BaseReceiver() {

    private lateinit var knobListener: KnobController

    /**
     * Gates CSM handling: while false, CSM broadcasts set the display mode and the channel
     * listener ignores changes; while true, the reverse.
     */
    @Volatile
    private var csmListening = false

    init {
        AppLogger.verbose { "init" }
    }

    override fun getActions() =
        keyActions

    /**
     * A null intent gives a null action, which matches no branch and is skipped by the else guard.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        when (action) {
            "com.sonim.intent.action.PTT_KEY_DOWN" -> features.setColor(5)
            "com.sonim.intent.action.SOS_KEY_DOWN" -> {
                features.setMuted(true)
                features.showDetails()
            }
            "com.sonim.intent.action.PTT_KEY_UP" -> features.setVolume(5)
            "com.sonim.csm.ACTION_CSM_EVENT" ->
                if (!csmListening) features.setDisplayMode(intent!!.getIntExtra("com.sonim.csm.extra.CURRENT_CHANNEL", 0))
            "com.sonim.intent.action.SOS_KEY_UP" -> features.hideRinging()
            // Everything else is a yellow key event
            else -> if (action != null) processCalriRen(action)
        }
    }

    inner class CsmChannelListener : ChannelListener() {
        override fun onChannelChanged(channel: Int) {
            super.onChannelChanged(channel)
            if (!csmListening) {
                AppLogger.verbose { "onCSMChannelChanged skipped" }
                return
            }

            AppLogger.verbose { "onCSMChannelChanged channel=$channel lastChannel=$lastChannel" }
            when {
                channel > lastChannel -> {
                    lastChannel = channel
                    features.nextChannel()
                }
                channel < lastChannel -> {
                    lastChannel = channel
                    features.previousChannel()
                }
            }
        }
    }

    /**
     * Starts at -1 so the first channel of 0 or more counts as an increase.
     */
    private var lastChannel = -1

    private var alarmSubscription: Disposable? = null
    private var delayedUpSubscription: Disposable? = null
    private val schedulers = DefaultSchedulerProvider()

    /**
     * Each call overwrites alarmSubscription without disposing the previous one.
     */
    private fun processCalriRen(action: String) {
        AppLogger.verbose { "processCalriRen action=$action" }
        alarmSubscription =
            features.observeMute().doOnNext { i -> AppLogger.verbose { "processCalriRen em=$i" } }
                .doOnDispose { AppLogger.verbose { "processCalriRen dispose" } }
                .subscribeOn(kq.RxJavaSchedulers.a)
                .subscribe({ isEmergencyStarted ->
                    AppLogger.verbose { "processCalriRen subscribe" }
                    onReceiveAlarmAction(action, isEmergencyStarted)
                }, { ex -> SilentCrashHandler(ex) })
    }

    private fun onReceiveAlarmAction(action: String, em: Boolean) {
        AppLogger.verbose { "onReceiveAlarmAction action=$action em=$em" }
        // Disposing after the first emission means one key event is handled once, even if
        // observeMute keeps emitting.
        alarmSubscription?.dispose()
        when (action) {
            "com.sonim.intent.action.YELLOW_KEY_DOWN" -> {
                // While ringing, a down starts recording and an up is only logged; otherwise both
                // are dropped when em is true.
                if (features.isRinging) {
                    AppLogger.verbose { "onReceiveAlarmAction yellowAsUrgentCallRequest down" }
                    features.setRecording(true)
                } else {
                    if (!em)
                        yellowDown()
                }
            }
            "com.sonim.intent.action.YELLOW_KEY_UP" -> {
                if (features.isRinging) {
                    AppLogger.verbose { "onReceiveAlarmAction yellowAsUrgentCallRequest up" }
                } else
                    if (!em)
                        yellowUp()
            }
        }
    }

    // Released within 500 ms of the press: notify the short-press listeners
    private fun yellowUp(): Boolean {
        AppLogger.verbose { "yellowUp" }
        // Cancels the pending hold notification, so a release before 500 ms stops onYellowKeyHeld
        // from firing.
        delayedUpSubscription?.dispose()
        // Pressed at 1000 and released at 1400 gives 400, so listeners are notified; released at
        // 1600 gives 600 and returns false. The caller ignores the result.
        val deltaTime = System.currentTimeMillis() - lastYellowPressTime
        if (deltaTime > 500)
            return false
        stopListeners.forEach { it.onYellowKeyPressed() }
        return true
    }

    // Held for 500 ms: notify the hold listeners unless released earlier
    private fun yellowDown() {
        AppLogger.verbose { "yellowDown" }
        // Cancels any earlier pending hold so repeated downs cannot fire it twice.
        delayedUpSubscription?.dispose()
        // observeOn delivers onYellowKeyHeld calls on the main thread.
        delayedUpSubscription = Observable.just(true)
            .delay(500, TimeUnit.MILLISECONDS, schedulers.computation2())
            .observeOn(schedulers.mainThread())
            .subscribe({ startListeners.forEach { it.onYellowKeyHeld() } }, { ex -> SilentCrashHandler(ex) })
        // Press time is stored in the companion, so yellowUp measures from the most recent down on
        // any instance.
        lastYellowPressTime = System.currentTimeMillis()
    }

    companion object {
        val keyActions = arrayOf(
            "com.sonim.intent.action.PTT_KEY_UP",
            "com.sonim.intent.action.PTT_KEY_DOWN",
            "com.sonim.intent.action.SOS_KEY_UP",
            "com.sonim.intent.action.SOS_KEY_DOWN",
            "com.sonim.intent.action.YELLOW_KEY_UP",
            "com.sonim.intent.action.YELLOW_KEY_DOWN",
            "com.sonim.csm.ACTION_CSM_EVENT"
        )
        val startListeners = hashSetOf<YellowKeyHoldListener>()
        val stopListeners = hashSetOf<YellowKeyPressListener>()
        fun addStopReceiver(listener: YellowKeyPressListener) = stopListeners.add(listener)
        fun removeStopReceiver(listener: YellowKeyPressListener) = stopListeners.remove(listener)
        /**
         * Starts at 0, so an up with no earlier down gives a huge delta and notifies nobody.
         */
        var lastYellowPressTime = 0L
    }
}
