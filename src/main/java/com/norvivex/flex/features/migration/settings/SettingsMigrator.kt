package com.norvivex.flex.features.migration.settings

import migration.settings.MigrationField

/**
 * The settings that moved from a local name to a user config name, which the migration check and
 * dialog look for. The first commit names none, so nothing is found to migrate and the check marks
 * each user's migration complete.
 */
object SettingsMigrator {
    val all: List<MigrationField> = emptyList()
}
