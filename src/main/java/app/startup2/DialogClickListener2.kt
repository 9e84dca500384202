package app.startup2

import android.Manifest
import android.view.View
import androidx.fragment.app.DialogFragment
import app.connection2.AppProvider
import app.feature.FeatureHelper
import app.media.session.MultiActionHandler
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.app.main.view.LoginErrorDialog
import com.norvivex.flex.app.permissions.background_location.BackgroundLocationPermissionFragment
import com.norvivex.flex.features.individual_call.view.BrideVelDialogIn
import com.norvivex.flex.features.sensor_check.view.SensorCheckDialog
import navigation.Navigator

/**
 * kind picks which dialog the fragment is cast to, so each kind must match its fragment class or
 * the cast throws ClassCastException. 0 is LoginErrorDialog, 1 is
 * BackgroundLocationPermissionFragment, 2 is BrideVelDialogIn, anything else is
 * SensorCheckDialog.
 */
class DialogClickListener2(private val fragment: DialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
            when (kind) {
                0 -> (fragment as LoginErrorDialog).dismiss()
                1 -> {
                    (fragment as BackgroundLocationPermissionFragment).permissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    // Throws if AppProvider.app is null. The fragment is closed right after
                    // launching the background location request.
                    AppProvider.app!!.get(Navigator::class.java).close(
                        BackgroundLocationPermissionFragment::class.java
                    )
                }
                2 -> (fragment as BrideVelDialogIn).callModelHolder.whenEnabled { it.callStateHolder.acceptCall() }
                else -> {
                    val dialog = fragment as SensorCheckDialog
                    // If the navigator is null, the close is skipped but the sensor check below
                    // still starts (the LWP plugin's own start-check action).
                    dialog.settingsLazy.value?.close(SensorCheckDialog::class.java)
                    FeatureHelper(LiveWallpaperPlugin::class.java).whenEnabled { MultiActionHandler(it).perform(dialog.requireContext()) }
                }
            }
    }
}
