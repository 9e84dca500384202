/*
 * Lazily formats a log line with the size of the held config map.
 */
package migration.settings

class ConfigMapSizeMessage (private val configMap: Map<String, String>) : () -> String {
    override fun invoke(): String {
        return "uploadMigratedSettings: configMapSize=${configMap.size}"
    }
}
