/*
 * Delegates to the store's getConfigDiff, which turns the migration field list into the config map
 * that UserStateBuilder then packs and uploads.
 */
package migration.settings

import com.norvivex.flex.features.migration.settings.MigrationChecker

class MigrationListMapper (private val settings: MigrationChecker) : (List<MigrationField>) -> Map<String, String> {
    override fun invoke(migrationList: List<MigrationField>): Map<String, String> {
        return settings.store.getConfigDiff(migrationList)
    }
}
