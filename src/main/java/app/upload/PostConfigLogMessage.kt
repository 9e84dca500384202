/*
 * Log text supplier built only when invoked; fieldName "U_A" and fieldValue "x" yield
 * "postConfigToServer: fieldName=U_A, fieldValue=x".
 */
package app.upload

class PostConfigLogMessage(private val fieldName: String, private val fieldValue: String) : () -> String {
    override fun invoke(): String {
        return StringBuilder("postConfigToServer: fieldName=")
            .append(fieldName)
            .append(", fieldValue=")
            .append(fieldValue)
            .toString()
    }
}
