/*
 * Decides whether settings for one profile still need migrating. checkMigrationNeeded returns
 * false at once when the profile is already marked complete. Otherwise it scans
 * SettingsMigrator.all for a field whose old name is still stored, logging the first hit and
 * emitting true. When no field matches, it calls finishMigration, so later checks short-circuit.
 * The scan runs on the io scheduler.
 */
package com.norvivex.flex.features.migration.settings

import connection2.ConnectionManager
import io.reactivex.Observable
import io.reactivex.Single
import app.log.AppLogger
import migration.settings.MigrationConverter
import migration.settings.MigrationField
import prefs.SettingsStorage
import app.ui.base.DefaultSchedulerProvider
import app.ui.base.SchedulerProvider

class MigrationChecker(
    val settings: SettingsStorage,
    val store: MigrationConverter,
    val profileId: Int,
    val tracker: ConnectionManager
) {

    val schedulers: SchedulerProvider = DefaultSchedulerProvider()

    /**
     * Searches the settings for entries stored under old names.
     * When none is found, the migration is marked complete for [profileId].
     */
    fun checkMigrationNeeded(): Single<Boolean> {
        val migrationCompleteForThisUser = settings.isMigrationComplete(profileId)
        AppLogger.verbose(MigrationCompleteLogMessage(migrationCompleteForThisUser))

        // first(false) stops at the first match, so at most one old name is logged. With no
        // matches it emits false, which triggers finishMigration below.
        return if (migrationCompleteForThisUser) Single.just(false)
        else Observable.fromIterable(SettingsMigrator.all)
            .filter { settings.hasPreference(it.oldName) }
            .map(MigrationEntryMapper)
            .first(false)
            .doOnSuccess {
                if (!it) {
                    AppLogger.verbose(NoOldValuesLogMessage)
                    finishMigration()
                }
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
    }

    fun finishMigration() {
        AppLogger.verbose(FinishMigrationLogMessage)
        settings.markMigrationComplete(profileId)
    }

    /**
     * Used as the map step: it logs the matched field and turns it into true, so any surviving old
     * name makes the result true.
     */
    private object MigrationEntryMapper : (MigrationField) -> Boolean {

        override fun invoke(entry: MigrationField): Boolean {
            AppLogger.verbose(OldValueLogMessage(entry))

            return true
        }

    }

    private class MigrationCompleteLogMessage(val migrationComplete: Boolean) : () -> String {

        override fun invoke(): String {
            return "checkIfMigrationNeeded: migrationCompleteForThisUser=$migrationComplete"
        }

    }

    private object FinishMigrationLogMessage : () -> String {

        override fun invoke(): String {
            return "finishMigration"
        }

    }

}
