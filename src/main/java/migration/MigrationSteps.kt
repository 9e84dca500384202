package migration

import com.norvivex.flex.features.migration.settings.MigrationChecker
import migration.settings.MigrationField

// The settings migration's steps under the names the migration dialog runs them by: keep the
// fields still stored under their old name, turn them into the user config to upload, upload it.

typealias MigrationDiffMapper = migration.settings.MigrationListMapper
typealias MigrationDiffWriter = migration.settings.UserStateBuilder

class MigrationFieldFilter(private val interactor: MigrationChecker) : (MigrationField) -> Boolean {
    override fun invoke(field: MigrationField) = interactor.settings.hasPreference(field.oldName)
}

object StartRequestLogMessage : () -> String {
    override fun invoke() = "migrateSettings"
}

object FinishRequestLogMessage : () -> String {
    override fun invoke() = "finishMigration requested"
}
