/*
 * Supplies the fixed name getConfigDiff as a string-producing function.
 */
package migration.settings

object GetConfigDiffName: () -> String {
    override fun invoke(): String {
        return "getConfigDiff"
    }
}
