/*
 * Activity that shows one of two sensor fragments in the dialogHolder container and reacts to
 * app-wide events through two listeners. The listeners are created once in onCreate, registered
 * with AppProvider in onResume and unregistered in onPause, so they are active only while the
 * activity is in the foreground. Both onResume and onPause hide any open SensorCheckDialog.
 * onResume also subscribes a feature callback for LiveWallpaperPlugin. onPause hands the activity
 * to the presenter and drops it. showFragment switches fragments, skips the fragment already
 * shown, and finishes the activity if the transaction fails.
 */
package com.norvivex.flex.features.sensor_check.view

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import app.feature.FeatureHelper
import app.listing.DispatchingCallback
import app.profilestate.SensorCheckPresenter
import app.startup2.BaseFlexActivity
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.ctech.R
import navigation.Navigator
import app.connection2.AppProvider
import sensorcheck2.ConnectionStateListener
import sensorcheck2.FragmentTransitionListener
import sensorcheck2.SensorCheckFragment
import sensorcheck2.SensorResultFragment
import sensorview.SensorCheckView

/**
 * Hosts the sensor check fragments.
 */
class SensorCheckActivity : BaseFlexActivity(), SensorCheckView {

    /**
     * Both listeners are set in onCreate; the !! uses in onResume and onPause rely on onCreate
     * having run first, which the activity lifecycle ensures.
     */
    private var eventReceiverV: FragmentTransitionListener? = null
    private var eventReceiverW: ConnectionStateListener? = null

    /**
     * Number of the fragment currently shown, see [showFragment].
     */
    @Volatile
    var currentFragmentNum = -1
    /**
     * This class never assigns a non-null value; it only calls emitView on it and clears it in
     * onPause.
     */
    @JvmField var sensorListener: SensorCheckPresenter? = null

    /**
     * A callback is subscribed on this helper each time the activity resumes.
     */
    @JvmField var featureSubscriber: FeatureHelper<LiveWallpaperPlugin> = FeatureHelper(
        LiveWallpaperPlugin::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("SensorCheckActivity", "onCreate")
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        setContentView(R.layout.sensor_check_activity)

        eventReceiverV = FragmentTransitionListener(this)
        eventReceiverW = ConnectionStateListener(this)
    }

    override fun onPause() {
        Log.i("SensorCheckActivity", "onPause")
        val navigator = AppProvider.serviceHub!!.getService(Navigator::class.java)
        navigator.hideDialog(SensorCheckDialog::class.java)
        // The presenter gets this view before its reference is dropped, so a second pause does
        // nothing here until the presenter is set again.
        sensorListener?.emitView(this)
        sensorListener = null

        // These remove the same instances that onResume registered.
        AppProvider.unregisterObserver(eventReceiverV!!)
        AppProvider.unregisterObserver(eventReceiverW!!)

        super.onPause()
    }

    override fun onResume() {
        Log.i("SensorCheckActivity", "onResume")
        super.onResume()

        val navigator = AppProvider.serviceHub!!.getService(Navigator::class.java)
        navigator.hideDialog(SensorCheckDialog::class.java)

        // A new DispatchingCallback with selector 2 is created on every resume.
        featureSubscriber.subscribeFeature(DispatchingCallback(this, 2)::accept)

        AppProvider.registerObserver(eventReceiverV!!)
        AppProvider.registerObserver(eventReceiverW!!)
    }

    /**
     * @param fragmentNum [DEFAULT_FRAGMENT] for the check fragment, 1 for the result fragment.
     */
    override fun showFragment(fragmentNum: Int) {
        // A request for the fragment already shown returns early, so that fragment is not
        // recreated.
        if (fragmentNum == currentFragmentNum) {
            return
        }

        // Only IllegalStateException, which commit raises once the activity state has been saved,
        // is caught; the RuntimeException for an unknown number propagates to the caller.
        try {
            when (fragmentNum) {
                DEFAULT_FRAGMENT -> {
                    val transaction = supportFragmentManager
                        .beginTransaction()
                    transaction.replace(R.id.dialogHolder,
                        SensorCheckFragment(), null)
                    transaction
                        .commit()
                }
                1 -> {
                    val transaction = supportFragmentManager
                        .beginTransaction()
                    transaction.replace(R.id.dialogHolder,
                        SensorResultFragment(), null)
                    transaction
                        .commit()
                }
                else -> throw RuntimeException("Unknown fragment num.")
            }
            // The number is recorded only after commit returns, so a failed transaction keeps the
            // old number and a later call tries again.
            currentFragmentNum = fragmentNum

        } catch (ex: IllegalStateException) {
            // The activity closes instead of staying open without the requested fragment.
            ex.printStackTrace()
            finish()
        }
    }

    companion object {
        /**
         * currentFragmentNum starts at -1, which matches no valid number, so the first
         * showFragment(0) or showFragment(1) always performs a transaction.
         */
        const val DEFAULT_FRAGMENT = 0
    }
}
