/*
 * Handles two fixed dialog button actions chosen by kind and shared as companion instances: kind 0
 * logs the denial and resets the background-location fragment state, any other kind finishes
 * migration when the feature is enabled and then dismisses the migration dialog.
 */
package app.ui.actions

import android.view.View
import app.feature.FeatureHelper
import app.log.AppLogger
import app.migration.MigrationFeature
import app.navigation.Navigator
import com.norvivex.flex.app.permissions.background_location.BackgroundLocationPermissionFragment
import com.norvivex.flex.features.migration.settings.SettingsMigrationDialog
import app.connection2.AppProvider

class DialogClickListener(private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                AppLogger.verbose(BackgroundLocationPermissionFragment.PermissionDeniedMessage)
                BackgroundLocationPermissionFragment.reset()
            }

            else -> {
                FeatureHelper(MigrationFeature::class.java).whenEnabled(SettingsMigrationDialog.FinishMigrationAction)
                // Throws if AppProvider.app is null.
                AppProvider.app!!.get(Navigator::class.java).dismiss(SettingsMigrationDialog::class.java)
            }
        }
    }

    companion object {
        val BACKGROUND_LOCATION_ACTION = DialogClickListener(0)

        val MIGRATION_ACTION = DialogClickListener(1)
    }
}
