package migration.settings

/**
 * all field keys that should be migrated when upgrading to the new settings module
 * type: data type of the old field
 * oldName: name of the old field
 * newName: name of the new field
 */
data class MigrationField (
        val type: FieldType,
        val oldName: String,
        val newName: String
)
