/*
 * A fixed log line for when no setting remains under an old name.
 */
package com.norvivex.flex.features.migration.settings

object NoOldValuesLogMessage : () -> String {

    override fun invoke(): String {
        return "checkIfMigrationNeeded: no old values found, migration complete"
    }

}
