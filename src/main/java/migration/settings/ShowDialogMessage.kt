/*
 * Supplies the fixed text showMigrationDialog as a string-producing function.
 */
package migration.settings

object ShowDialogMessage : () -> String {
    override fun invoke(): String {
        return "showMigrationDialog"
    }
}
