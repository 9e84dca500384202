package migration.settings

/**
 * Maps data types of the config values from the old settings to the new settings
 */
interface MigrationConverter {
    /**
     * Returns the config key/value pairs to upload for the given fields.
     */
    fun getConfigDiff(migrationList: List<MigrationField>): Map<String, String>
}
