/*
 * Builds a log line reporting a failed field mapping, including the exception's message.
 */
package app.taskmanager2

class FieldMappingErrorMessage(val error: Exception) : () -> String {
    override fun invoke(): String = "mapFieldValues failed with error: ${error.message}"
}
