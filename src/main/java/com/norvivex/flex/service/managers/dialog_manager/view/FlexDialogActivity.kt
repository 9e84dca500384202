/*
 * Hosts navigator-driven dialog fragments in one container, shown over the lock screen and able to
 * wake the device. While resumed, the activity is registered with the shared NavigationBridge,
 * which calls navigate to place a fragment in R.id.dialog_holder. onPause unregisters it, and
 * onDestroy dismisses all dialogs. A full wake lock is taken on resume for non-restricted devices
 * and released on pause. Key events go first to the top fragment when it is a
 * MediaKeyDialogFragment.
 */
package com.norvivex.flex.service.managers.dialog_manager.view

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.KeyEvent
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.norvivex.flex.DeviceState
import com.norvivex.flex.ctech.R
import app.connection2.AppProvider
import dialogs.NavigationBridge
import dialogs.Navigator
import app.log.AppLogger
import app.log.CrashLog
import app.navigation.FragmentNavigator
import org.koin.core.component.inject
import ptt.Checkpoint
import app.ptt5.MediaKeyDialogFragment
import app.startup2.BaseFlexActivity

/**
 * A special class of dialog activity.
 */
class FlexDialogActivity : BaseFlexActivity(), FragmentNavigator {

    /**
     * Non-null only between onResume on a non-restricted device and the next onPause.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Koin lazy injection; the DeviceState is resolved on its first read in onResume.
     */
    private val deviceInfoLazy = inject<DeviceState>()

    override fun close() {
        AppLogger.verbose { "close" }
        finish()
    }

    override fun finish() {
        CrashLog.debug(TAG, "=> finish")
        // Zero ids turn off the exit animation, as onCreate does for the entry animation.
        overridePendingTransition(0, 0)
        super.finish()
    }

    /**
     * Resolved when the activity is constructed, so a null app or a Navigator that is not a
     * NavigationBridge throws at that point.
     */
    private val dialogController =
        AppProvider.app!!.getUnscoped(Navigator::class.java) as NavigationBridge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashLog.debug(TAG, "=> onCreate")
        setContentView(R.layout.flex_dialog_activity)

        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        CrashLog.debug(TAG, "=> onDestroy")
        super.onDestroy()
        // Dialogs held by the navigator are dropped along with the activity, then any wake lock
        // still kept is released.
        dialogController.dismissAll()
        wakeLock?.release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val backStack = supportFragmentManager.fragments
        val topFragment = backStack.lastOrNull()
        // The last added fragment gets first chance only if it is a MediaKeyDialogFragment; a true
        // result consumes the key, otherwise normal activity handling runs.
        val handled = topFragment != null && topFragment is MediaKeyDialogFragment &&
            topFragment.handleMediaKey(keyCode, event)
        return if (handled) {
            handled
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val backStack = supportFragmentManager.fragments
        val topFragment = backStack.lastOrNull()
        // Same routing as onKeyDown, but key-up events go to handleKey instead of handleMediaKey.
        val handled = topFragment != null && topFragment is MediaKeyDialogFragment &&
            topFragment.handleKey(keyCode, event)
        return if (handled) {
            handled
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        CrashLog.debug(TAG, "=> onPause")
        // Stops the navigator from routing navigate calls to a paused activity.
        dialogController.unregister(this)
        // The wake lock is taken again in onResume
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
    }

    @SuppressLint("WakelockTimeout")
    override fun onResume() {
        super.onResume()
        CrashLog.debug(TAG, "=> onResume")

        // Show over the lock screen, keep the screen on and dismiss the keyguard
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val keyguardManager = applicationContext.getSystemService(Context.KEYGUARD_SERVICE)
                    as? KeyguardManager
            // Dismissal is only requested when the keyguard is actually locked.
            if (keyguardManager != null && keyguardManager.isKeyguardLocked) {
                keyguardManager.requestDismissKeyguard(this, null)
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)

        if (!deviceInfoLazy.value.isRestrictedDevice) {
            val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Release the lock of an earlier resume before taking a new one
            wakeLock?.let { if (it.isHeld) it.release() }
            // A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired; no
            // timeout is set, so it stays held until onPause releases it.
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "acme:dialogs_activity")
            wakeLock?.acquire()
        }

        // With the BRING_TO_FRONT extra set to true, dialogs already held are dismissed before
        // this activity registers; a missing extra counts as false.
        val bringToFront = intent?.extras?.getBoolean("BRING_TO_FRONT") ?: false
        if (bringToFront) {
            dialogController.dismissAll()
        }

        dialogController.register(this)

        CrashLog.debug(TAG, "<= onResume")
    }

    override fun navigate(
        dialogClass: Class<out Fragment>,
        dialogTag: String?,
        fragmentArguments: Bundle?
    ) {
        val transaction = supportFragmentManager.beginTransaction()

        // Reuse a fragment found by the tag only if it is a Checkpoint
        val fragment = supportFragmentManager.findFragmentByTag(dialogTag)?.let {
            (if (it is Checkpoint) it else null) ?:
            Fragment.instantiate(applicationContext, dialogClass.name, null)
        } ?: Fragment.instantiate(applicationContext, dialogClass.name, null)

        // Explicit arguments win; without them the activity's intent extras are used, and if both
        // are null the fragment's arguments are left unchanged.
        fragmentArguments?.let {
            fragment.arguments = it
        } ?: intent?.extras?.let {
            fragment.arguments = it
        }

        // Replacing removes whatever dialog the container held, and the state-loss commit avoids
        // the exception a normal commit throws once state is saved.
        transaction.replace(R.id.dialog_holder, fragment, dialogTag)
        transaction.commitAllowingStateLoss()
    }

    private companion object {
        private const val TAG = "FlexDialogActivity"
    }
}
