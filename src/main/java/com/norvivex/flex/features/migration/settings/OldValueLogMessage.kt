/*
 * Builds a log line naming the old settings key that was found when invoked.
 */
package com.norvivex.flex.features.migration.settings

import migration.settings.MigrationField

class OldValueLogMessage(val entry: MigrationField) : () -> String {

    override fun invoke(): String {
        return "checkIfMigrationNeeded: old value found: ${entry.oldName}"
    }

}
