/*
 * Shows a dialog whose two buttons act on the shared MigrationViewState through withState: one
 * runs the full migration, the other only marks it finished. StartMigrationAction filters
 * SettingsMigrator.all with MigrationFieldFilter, collects the matches into one list and maps them
 * to a diff. It then writes that diff and marks the migration finished. The work runs on the
 * interactor's io scheduler, the result is reported on the main thread, and the subscription is
 * added to the state's disposables.
 */
package com.norvivex.flex.features.migration.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvivex.flex.legacy.databinding.DialogSettingsMigrationBinding
import io.reactivex.Observable
import io.reactivex.rxkotlin.plusAssign
import app.log.AppLogger
import migration.FinishRequestLogMessage
import migration.MigrationDiffMapper
import migration.MigrationDiffWriter
import migration.MigrationFieldFilter
import migration.StartRequestLogMessage
import app.ptt5.MediaKeyDialogFragment
import viewstate.CheckStartLogMessage
import viewstate.FinishClickLogMessage
import viewstate.MigrationErrorHandler
import viewstate.MigrationResultHandler
import viewstate.MigrationViewState

/**
 * Dialog offering to migrate settings that are still stored under their old names.
 */
class SettingsMigrationDialog : MediaKeyDialogFragment() {
    companion object {}

    private var binding: DialogSettingsMigrationBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogSettingsMigrationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        binding!!.b.setOnClickListener { MigrationViewState.withState(FinishMigrationAction) }
        binding!!.c.setOnClickListener { MigrationViewState.withState(StartMigrationAction(this)) }
    }

    class StartMigrationAction(private val dialog: SettingsMigrationDialog) : (MigrationViewState) -> Unit {

        override fun invoke(state: MigrationViewState) {
            // The context is taken now, while the dialog is attached, because requireContext
            // throws once it is detached. Both result handlers use this context later.
            val context = dialog.requireContext()

            AppLogger.verbose(CheckStartLogMessage)

            val interactor = state.interactor
            AppLogger.verbose(StartRequestLogMessage)

            // toList gathers every matching field first, so MigrationDiffMapper sees the whole set
            // at once, even an empty one.
            state.disposables +=
                Observable.fromIterable(SettingsMigrator.all)
                    .filter(MigrationFieldFilter(interactor))
                    .toList()
                    .map(MigrationDiffMapper(interactor))
                    .subscribeOn(interactor.schedulers.io())
                    .observeOn(interactor.schedulers.io())
                    .flatMapCompletable(MigrationDiffWriter(interactor))
                    .doOnComplete { interactor.finishMigration() }
                    .observeOn(state.schedulers.mainThread())
                    .subscribe(MigrationResultHandler(context), MigrationErrorHandler(context))
        }

    }

    /**
     * Copies no values; it only calls the interactor's finishMigration.
     */
    object FinishMigrationAction : (MigrationViewState) -> Unit {

        override fun invoke(state: MigrationViewState) {
            AppLogger.verbose(FinishClickLogMessage)

            val interactor = state.interactor
            AppLogger.verbose(FinishRequestLogMessage)
            interactor.finishMigration()
        }

    }

}
