/*
 * Looks up a migration field's value in the settings by its old name; the field's newName and type
 * are not consulted.
 */
package migration.settings

import com.norvivex.flex.features.migration.settings.MigrationChecker

class MigrationFieldMapper (private val settings: MigrationChecker) : (MigrationField) -> String? {
    override fun invoke(field: MigrationField): String? {
        return settings.settings.getString(field.oldName)
    }
}
