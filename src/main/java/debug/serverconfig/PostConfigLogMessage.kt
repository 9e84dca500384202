/*
 * When invoked, builds the log line for a save, with both the field name and the value in it.
 */
package debug.serverconfig

class PostConfigLogMessage(
        private val fieldName: String,
        private val fieldValue: String) : () -> String {

    override fun invoke(): String =
            "postConfigToServer: fieldName=$fieldName, fieldValue=$fieldValue"
}
