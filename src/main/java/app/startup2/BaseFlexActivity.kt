/*
 * Serves as the common base for the app's activities: it sets screen orientation from active video
 * capture or a stored preference, routes hardware keys to a Koin-provided HardwareKeyReceiver, and
 * blocks in-app link views when URL prevention applies. Koin lookups are lazy, except
 * CallControls, which the CAT key dialog reads at construction. Lifecycle steps come in pairs:
 * observers and the keyguard handler live from onCreate to onDestroy, the kick receiver from
 * onResume to onPause, and Rx subscriptions until onStop.
 */
package app.startup2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Browser
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.call.CallControls
import app.contacts.ContactStore
import app.devices.metric3List
import app.feature.FeatureHelper
import app.intent.select.HardwareKeyReceiver
import app.keyguard.ActivityProvider
import app.keyguard.ReleaseKeyguardEvent
import app.log.AppLogger
import app.model.getAllowSettings
import app.ptt.SessionListener
import app.ptt4.CatServiceHolder
import app.navigation.Navigator
import app.settings.AppPreferences
import app.sound.AudioControl
import app.sound.VolumeSink
import app.streaming.CaptureListener
import app.streaming.VideoCapture
import app.util.matchesAnyModel
import app.util.registerLocalReceiver
import app.util.unregisterLocalReceiver
import app.core.DisposableContainer
import app.core.UiThread2
import com.norvivex.flex.DeviceState
import com.norvivex.flex.FlexConfig.RemoteAccessPolicy
import com.norvivex.flex.app.main.view.MainActivity
import com.norvivex.flex.features.about.AboutActivity
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.sensor_check.view.SensorCheckActivity
import com.norvivex.flex.service.hardware.cat.CatKeyReceiverDialog
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import io.reactivex.Observable
import koin.KoinComponent
import app.connection2.AppProvider

abstract class BaseFlexActivity : AppCompatActivity(), ActivityProvider, KoinComponent {

    companion object {
        /**
         * Exposes the private orientation logic to ConfigRunnable, which calls it after PTT is
         * released.
         */
        internal fun refreshOrientation(d: BaseFlexActivity) = d.applyRequestedOrientation()
    }

    /**
     * Holds subscriptions made through subscribeOnMain; it is cleared in onStop, not onDestroy.
     */
    private val rxDisposables = DisposableContainer()
    private val volumeListener = VolumeListener()

    private val managerLazy = lazy { getKoin().get<HardwareKeyReceiver>() }
    private val featuresLazy = lazy { getKoin().get<CallControls>() }
    private val preferencesLazy = lazy { getKoin().get<AppPreferences>() }
    private val settingsLazy = lazy { getKoin().get<DeviceState>() }

    /**
     * Reading featuresLazy here resolves CallControls from Koin while the activity is being
     * constructed, unlike the other lazy lookups.
     */
    private val catKeyReceiverDialog = CatKeyReceiverDialog(
        CatServiceHolder.getService(featuresLazy.value)
    )

    private val playerStateListener = PlayerStateListener()

    /**
     * While capture is open, a portrait config gives "1" and anything else, including a null
     * config, gives "0"; when capture is closed the stored preference is used, defaulting to "-1".
     * The string is parsed with toInt, so a non-numeric preference throws NumberFormatException.
     */
    private fun applyRequestedOrientation() {
        val prefs = preferencesLazy.value.sharedPreferences
        val orientation = if (AppProvider.getComponent(VideoCapture::class.java)
                .state != VideoCapture.CaptureState.Closed
        ) {
            if (AppProvider.getComponent(VideoCapture::class.java).config?.isOrientationPortrait == true) "1" else "0"
        } else {
            prefs.getString("select_orientation", "-1") ?: "-1"
        }

        requestedOrientation = orientation.toInt()
    }

    /**
     * Only the last fragment's simple class name is compared; with no fragments the result is
     * false.
     */
    fun isSensorCheckShowing(): Boolean = supportFragmentManager.fragments.size > 0 &&
            supportFragmentManager.fragments.last().javaClass.simpleName == "SensorCheckDialog"

    final override fun getActivity(): Activity = this

    override fun finish() {
        AppLogger.verbose { "finish name=${javaClass.simpleName} sensor=${isSensorCheckShowing()}" }
        super.finish()

        // These screens, a dialog activity over the sensor check, or any restricted device finish
        // without touching the navigator; every other activity also clears the navigator stack
        // after super.finish.
        if (this is MainActivity ||
            this is AboutActivity ||
            this is AccountsActivity ||
            this is SensorCheckActivity ||
            (this is FlexDialogActivity && isSensorCheckShowing()) ||
            settingsLazy.value.isRestrictedDevice
        ) {
        } else {
            AppProvider.get<Navigator>().clearStack()
        }
    }

    /**
     * Extension for subclasses; the disposable joins rxDisposables, so the subscription ends at
     * the next onStop.
     */
    fun <T> Observable<T>.subscribeOnMain(action: (T) -> Unit) {
        rxDisposables.add(
            observeOn(op.a_2.a()).subscribe(action)
        )
    }

    @SuppressLint("ObsoleteSdkInt")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (matchesAnyModel(metric3List)) {
            AppLogger.verbose(CallDataRepository.logMessage)
            // sets the highest system UI visibility bit on matching devices
            with(window) { decorView.systemUiVisibility = decorView.systemUiVisibility or 0x80000000.toInt() }
        }

        applyRequestedOrientation()

        // Both listeners are registered through UiThread2.post rather than inline; onDestroy
        // unregisters both.
        UiThread2.post {
            AppProvider.registerObserver(volumeListener)
            AppProvider.registerObserver(playerStateListener)
        }

        UiThread2.post { getMainPresenter().register(this) }

        catKeyReceiverDialog.onCreate(this)

        // Dialog activities skip the keyguard attach, and onDestroy skips the detach for them, so
        // attach and detach stay paired.
        if (this !is FlexDialogActivity) {
            FeatureHelper(ReleaseKeyguardEvent::class.java)
                .whenEnabled { it.getActivityHandler().attach(this) }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public override fun onDestroy() {
        AppProvider.unregisterObserver(playerStateListener)
        AppProvider.unregisterObserver(volumeListener)

        if (this !is FlexDialogActivity) {
            FeatureHelper(ReleaseKeyguardEvent::class.java)
                .whenEnabled { it.getActivityHandler().detach(this) }
        }

        super.onDestroy()
    }

    /**
     * The HardwareKeyReceiver sees each key first; returning true consumes it and the default
     * handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent) = if (getMainPresenter().onKeyDown(keyCode, event)) {
        true
    } else {
        super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent) = if (getMainPresenter().onKeyUp(keyCode, event)) {
        true
    } else {
        super.onKeyUp(keyCode, event)
    }

    public override fun onPause() {
        // Unregistered here and registered in onResume, so a kick broadcast finishes only the
        // resumed activity.
        unregisterLocalReceiver(kickedFromServerReceiver)
        super.onPause()
        getMainPresenter().onPause()
        catKeyReceiverDialog.onPause()
    }

    public override fun onResume() {
        // Set before super.onResume so the hardware volume keys adjust the AudioControl stream
        // while this screen is in front.
        volumeControlStream = AppProvider.get<AudioControl>().getStreamType()
        super.onResume()
        getMainPresenter().initialize()
        catKeyReceiverDialog.onResume()

        registerLocalReceiver(
            kickedFromServerReceiver,
            IntentFilter("com.norvivex.flex.action.kicked_from_server")
        )
    }

    public override fun onStop() {
        super.onStop()
        // Disposes Rx subscriptions; an activity restarted after a stop must subscribe again.
        rxDisposables.clear()
    }

    final override fun startActivity(intent: Intent?) {
        AppLogger.verbose { "=>startActivity intent=$intent" }

        // Blocks VIEW intents that carry this app's own package as browser application id when URLs are forbidden
        fun checkBrowserLinkify(): Boolean {
            // A null intent or any non-VIEW action is never blocked and goes straight to
            // super.startActivity.
            if (intent == null || intent.action != Intent.ACTION_VIEW) return false
            // Prevention applies if either the preference is on or the selected contact's policy
            // is FORBIDDEN_ALL_AND_PREVENT_URL.
            if (!preferencesLazy.value.isUrlPreventionEnabled()
                && getAllowSettings(
                    AppProvider.get<ContactStore>().getSelected()
                ) != RemoteAccessPolicy.FORBIDDEN_ALL_AND_PREVENT_URL
            ) return false

            // URLSpan clicks put the clicking context's package name in this extra, so a match
            // means the link came from this app's own text.
            val extraApplicationId = intent.getStringExtra(Browser.EXTRA_APPLICATION_ID)
            if (applicationContext?.packageName?.equals(extraApplicationId) == true) {
                AppLogger.verbose { "=startActivity Linkify forbidden" }
                return true
            }
            return false
        }

        if (!checkBrowserLinkify()) {
            super.startActivity(intent)
        }
    }

    fun getMainPresenter() = managerLazy.value

    private inner class VolumeListener : VolumeSink {

        /**
         * The callback's direction value is passed directly as the volume control stream; the
         * other arguments are ignored.
         */
        override fun onVolumeChanged(sourceId: Int, isPrimary: Boolean, direction: Int, shown: Boolean) = setVolumeControlStream(direction)

    }

    private inner class PlayerStateListener : CaptureListener {

        var state: VideoCapture.CaptureState = VideoCapture.CaptureState.Closed

        override fun onStateChanged(mode: VideoCapture.VideoMode, state: VideoCapture.CaptureState) {
            if (this.state != state) {
                this.state = state

                // runOnUiThread makes sure requestedOrientation is set on the UI thread, whatever
                // thread delivers the callback.
                runOnUiThread({
                    applyRequestedOrientation()
                })
            }
        }
    }

    /**
     * orientation holds the configuration orientation captured while PTT is pressed, or -1 once
     * restored; starting at 0 means the first unpressed state still triggers one refresh.
     */
    inner class OrientationState : SessionListener {
        var orientation: Int = 0
        val activity: BaseFlexActivity = this@BaseFlexActivity

        override fun onStateChanged(state: app.ptt.PttState) {
            AppLogger.verbose(PttStateLogger(this, state))
            // Kind 0 of ConfigRunnable performs the PTT orientation lock or restore for this
            // state.
            runOnUiThread(ConfigRunnable(activity, this, state, 0))
        }
    }

    private val kickedFromServerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.norvivex.flex.action.kicked_from_server") {
                AppLogger.warning { "onReceive finish" }
                finish()
            }
        }
    }

    init {
        AppLogger.verbose { "init" }
        // Sets a process-wide AppCompat flag each time an activity is constructed, before onCreate
        // runs.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }
}
