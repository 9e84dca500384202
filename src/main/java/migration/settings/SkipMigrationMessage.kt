/*
 * Supplies the fixed text skipMigrationForThisUser as a string-producing function.
 */
package migration.settings

object SkipMigrationMessage : () -> String {
    override fun invoke(): String {
        return "skipMigrationForThisUser"
    }
}
