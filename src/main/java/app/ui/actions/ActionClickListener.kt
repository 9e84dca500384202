/*
 * Routes a view click to one of several unrelated actions chosen by kind, casting the one stored
 * target to the type that action needs. Most branches act on the target at once; the default
 * branch builds an Rx chain from the presenter's interactor that runs only when subscribed at its
 * end.
 */
package app.ui.actions

import android.view.View
import app.beacon.ui.BeaconSettingsDialog
import app.beacon.ui.SettingsSelectionLambda
import app.feature.FeatureHelper
import app.log.AppLogger
import app.lwp.handlers.ErrorRecovery
import app.lwp.handlers.FinishLog
import app.lwp.handlers.ResponseEmitter
import app.lwp.handlers.ResponseHandler
import app.lwp.handlers.CalriRenPresenter
import app.migration.MigrationFeature
import app.navigation.Navigator
import com.norvivex.flex.app.permissions.background_location.BackgroundLocationPermissionFragment
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog
import com.norvivex.flex.features.individual_call.view.BrideVelDialogOut
import com.norvivex.flex.features.migration.settings.SettingsMigrationDialog
import app.connection2.AppProvider
import shortcut.communication.CommunicationPresetLayout

/**
 * kind selects the branch and the matching target type: 0 fragment, 1 beacon dialog, 2 preset
 * layout, 3 call dialog, 4 migration dialog. Any other kind treats target as CalriRenPresenter.
 * A mismatched pair throws ClassCastException on click.
 */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as BackgroundLocationPermissionFragment
                AppLogger.verbose(BackgroundLocationPermissionFragment.PermissionDeniedForeverMessage)
                fragment.settings.hideBackgroundLocationPrompt()
                BackgroundLocationPermissionFragment.reset()
            }
            1 -> {
                val dialog = target as BeaconPlacementMaintenanceDialog
                // Passes the dialog's current filter state so the settings dialog opens with it,
                // plus a selection lambda bound to the dialog to receive the choice.
                val builder = BeaconSettingsDialog(dialog.requireContext(), dialog.getFilterState(), SettingsSelectionLambda(dialog))
                builder.show()
            }

            2 -> {
                val fragment = target as CommunicationPresetLayout
                AppLogger.verbose { "init onDelete" }
                // initialize runs only when the presenter reports its feature enabled; otherwise
                // the click does nothing beyond the log.
                if (fragment.presenter.isFeatureEnabled()) {
                    fragment.presenter.initialize()
                }
            }

            3 -> {
                val dialog = target as BrideVelDialogOut
                // The dialog is removed through a committed transaction first, and only then is
                // the call ended through its model holder.
                val fm = dialog.parentFragmentManager.beginTransaction()
                fm.remove(dialog)
                fm.commit()
                dialog.callModelHolder.dispatch { it.callStateHolder.endCall() }
            }

            4 -> {
                val dialog = target as SettingsMigrationDialog
                FeatureHelper(MigrationFeature::class.java).whenEnabled(SettingsMigrationDialog.StartMigrationAction(dialog))
                // Dismissal happens whether or not MigrationFeature is enabled; AppProvider.app!!
                // throws if the app is not set.
                AppProvider.app!!.get(Navigator::class.java).dismiss(SettingsMigrationDialog::class.java)
            }

            else -> {
                val presenter = target as CalriRenPresenter
                AppLogger.verbose(FinishLog)
                // onErrorReturn turns an error from stopYellow into a value from ErrorRecovery, so
                // both doOnNext handlers still run on it; bindToLifecycle ties the chain to the
                // presenter's lifecycle.
                val log = presenter.interactor.stopYellow().onErrorReturn(ErrorRecovery(presenter))
                    .compose(presenter.bindToLifecycle())
                log.doOnNext(ResponseHandler(presenter)).doOnNext(ResponseEmitter(presenter)).subscribe()
            }
        }
    }
}
