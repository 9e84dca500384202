/*
 * On invoke, builds the "getFields: " log line with the parsed fields joined by commas.
 */
package app.profilefields

import userprofile.SchemaField

class FieldsLogger(private val fields : List<SchemaField>) : Function0<String?> {
    override fun invoke(): String {
        val sb = StringBuilder("getFields: ")
        sb.append(fields.joinToString())
        return sb.toString()
    }
}
