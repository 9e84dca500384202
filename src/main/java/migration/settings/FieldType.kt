package migration.settings

/**
 * Data types during migration
 */
enum class FieldType (val defaultValue: Any) {
    BOOLEAN (false),
    /**
     * The INT default is Int.MIN_VALUE, not 0.
     */
    INT (Int.MIN_VALUE),
    STRING ("")
}
