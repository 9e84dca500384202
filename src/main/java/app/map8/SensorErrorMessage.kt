/*
 * Builds sensor error log text on invocation; a null message prints as "null".
 */
package app.map8

class SensorErrorMessage(private val exception: Exception) : () -> String {

    override fun invoke(): String {
        return "Error accessing sensor: ${exception.message}"
    }
}
