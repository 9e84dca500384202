/*
 * Builds a log line with only the count of fields to migrate when invoked; the fields themselves
 * are not printed.
 */
package com.norvivex.flex.features.migration.settings

import migration.settings.MigrationField

class FieldsToMigrateLogMessage(val fieldsToMigrate: List<MigrationField>) : () -> String {
    override fun invoke(): String {
        return "createDiffFromFields: fieldsToMigrate.size=${fieldsToMigrate.size}"
    }
}
