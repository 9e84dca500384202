package migration.settings

import com.norvivex.flex.features.migration.settings.MigrationChecker

/** The connection the migrated settings are sent through, under the name the upload step uses. */
val MigrationChecker.messageTracker get() = tracker
