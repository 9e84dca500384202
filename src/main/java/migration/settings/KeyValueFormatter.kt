/*
 * Formats a KeyValue as key:value, used when joining the config list into a log line.
 */
package migration.settings

import com.norvivex.flex.NorvivexProto

object KeyValueFormatter : (NorvivexProto.KeyValue) -> String {
    override fun invoke(keyValue: NorvivexProto.KeyValue): String {
        return "${keyValue.key}:${keyValue.value}"
    }
}
