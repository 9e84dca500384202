package com.norvivex.flex.features.migration.settings

/**
 * Logged just before checkMigrationNeeded marks the migration complete.
 */
object NoOldValuesLogMessage : () -> String {

    override fun invoke(): String {
        val resultLog = "checkIfMigrationNeeded: no old values found, migration complete"
        return resultLog
    }

}
