/*
 * Supplies the fixed log text marking migrateSettings completion.
 */
package migration.settings

object OnCompleteLogMessage : () -> String {
    override fun invoke(): String {
        return "migrateSettings: onComplete"
    }
}
