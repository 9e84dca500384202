/*
 * Shared base fragment that builds an emergency options menu and routes taps on its items to
 * feature helpers. Two of the items are shown or hidden from a presenter's status code and user
 * properties. onCreate makes the presenter, except for LwpSettingsFragment. Enabling the options
 * menu in onResume leads to onCreateOptionsMenu, which subscribes to the presenter. onPause pauses
 * the presenter and signals two helpers. onDestroy disposes both subscription holders and drops
 * the presenter.
 */
package app.lwp

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.emergency11.EmergencyController
import app.emergency9.EmergencyManager
import app.events.AdapterCallbackFour
import app.events.ThrowableCallbackAdapter
import app.feature.FeatureHelper
import app.issue.IssueFormCallbacks
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.media.session.MultiActionHandler
import app.braderel.CalriRenFeature
import app.braderel.CalriRenFragment
import app.rx.ext.addDisposable
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.app.main.view.IMainDrawer
import com.norvivex.flex.ctech.R
import io.reactivex.Observable
import valviro.ValviRoFeature
import org.koin.core.Koin

abstract class LwpBaseFragment : Fragment(), qr.KoinLookupComponent {

    val navigationFeature = app.feature.FeatureHelper(EmergencyController::class.java)
    val drawerFeature = app.feature.FeatureHelper(CalriRenFeature::class.java)
    val settingsFeature = app.feature.FeatureHelper(ValviRoFeature::class.java)
    /**
     * Subclasses can add their own subscriptions here; they are disposed in onDestroy.
     */
    val disposables = pp.a_2()
    /**
     * Replaced on each menu build, so only the subscription for the latest menu stays live.
     */
    private var menuDisposables = pp.a_2()
    /**
     * Null for LwpSettingsFragment and after onDestroy; onCreateOptionsMenu and onPause both allow
     * for null.
     */
    private var presenter: EmergencyManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)
        // With no presenter, the settings screen keeps both conditional menu items hidden.
        presenter = if (this is LwpSettingsFragment) null else EmergencyManager()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.feature_emergency, menu)
        // Both conditional items start hidden and can only become visible once the combined stream
        // emits.
        menu.findItem(R.id.action_yellow_alarm)?.isVisible = false
        menu.findItem(R.id.action_sensor_check)?.isVisible = false
        val presenter = presenter ?: return
        // Emits only once both streams have produced a value. Identical pairs are dropped so the
        // menu is not touched again. The subscription is released when the menu is recreated or in
        // onDestroy.
        menuDisposables.dispose()
        // A new instance is needed because the previous one was just disposed.
        menuDisposables = pp.a_2()
        menuDisposables addDisposable Observable.combineLatest(
            presenter.observeStatusCode(),
            presenter.observeUserProperties(),
            LwpStateCombiner,
        )
            .distinctUntilChanged()
            .observeOn(op.a_2.a())
            .subscribe(AdapterCallbackFour({
                // Example: status 2 with a non-vehicle user in a plain subclass shows the sensor
                // check item. Status 0, or a vehicle user, hides it.
                menu.findItem(R.id.action_sensor_check)?.isVisible = (!it.second.vehicle
                        && it.first != 0
                        && this !is LwpSettingsFragment && this !is CalriRenFragment)
                // Needs status exactly 1. LwpSettingsFragment is not excluded here, but that
                // screen never reaches this subscriber because it has no presenter.
                menu.findItem(R.id.action_yellow_alarm)?.isVisible = (it.first == 1
                        && this !is CalriRenFragment)
            }, 13), ThrowableCallbackAdapter({ SilentCrashHandler(it) }, 8))
    }

    override fun onDestroy() {
        AppLogger.verbose { "onDestroy" }
        disposables.dispose()
        menuDisposables.dispose()
        // Cleared so a later onCreateOptionsMenu on this instance returns early instead of
        // subscribing.
        presenter = null
        super.onDestroy()
    }

    /**
     * The three handled ids return true even when their feature is disabled and nothing happens.
     * Other ids return false so the framework keeps dispatching.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> { // up button
            navigationFeature.subscribeFeature(IssueFormCallbacks(this))
            true
        }

        R.id.action_yellow_alarm -> {
            drawerFeature.whenEnabled {
                // Selects a drawer item only when the feature exposes a non-null alarm host. The
                // activity must implement IMainDrawer, or the cast throws.
                it.alarmHost?.let { alarmHost ->
                    (requireActivity() as IMainDrawer).selectItem(alarmHost, false)
                }
            }
            true
        }

        R.id.action_sensor_check -> {
            // A new helper is built on each tap instead of being kept in a field like the other
            // three.
            FeatureHelper(LiveWallpaperPlugin::class.java).whenEnabled {
                MultiActionHandler(it).perform(requireActivity())
            }
            true
        }

        else -> false
    }

    override fun onPause() {
        super.onPause()
        drawerFeature.signalResume()
        settingsFeature.signalResume()
        presenter?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Enabling the options menu here, not in onCreate, is what brings the host to call
        // onCreateOptionsMenu.
        setHasOptionsMenu(true)
    }

    override fun getKoin(): Koin = qr.KoinLookupComponent.SharedKoin.a()
}
