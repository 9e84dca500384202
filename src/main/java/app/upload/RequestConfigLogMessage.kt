/*
 * Log text supplier built only when invoked, giving "requestUserConfig: fieldName=" followed by
 * the field name.
 */
package app.upload

class RequestConfigLogMessage(private val fieldName: String) : () -> String {
    override fun invoke(): String {
        return StringBuilder("requestUserConfig: fieldName=")
            .append(fieldName)
            .toString()
    }
}
