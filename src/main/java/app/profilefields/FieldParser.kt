/*
 * Turns each metaInfo entry of a schema into one SchemaField, in entry order. If converting an
 * entry throws, the error message and the raw value are logged, and that entry becomes a default
 * SchemaField.
 */
package app.profilefields

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import m1.GsonMapper
import userprofile.SchemaField

object FieldParser {

    fun parseFields(schema: UserProfileSchema, gson: GsonMapper): List<SchemaField> {

        // A field that fails to parse is kept as an empty one
        val fields = schema.metaInfo.entries.map {
            try {
                val json = gson.l(it.value)
                gson.e(json, SchemaField::class.java)
            } catch (e: Exception) {
                AppLogger.verbose(ParseErrorLog(e, it))
                SchemaField()
            }
        }

        AppLogger.warning(FieldsLogger(fields))

        return fields
    }
}
