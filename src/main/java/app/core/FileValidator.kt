/*
 * Returns true if gson.e accepts the string with target type Any, and false on any Exception; the
 * mapper is built on first use.
 */
package app.core

object FileValidator {

    private val gson: m1.GsonMapper by lazy {
        m1.GsonMapper()
    }

    @JvmStatic
    fun isValidJson(jsonString: String): Boolean {
        return try {
            gson.e(jsonString, Any::class.java) // пытаемся спарсить в Any
            true
        } catch (e: Exception) {
            false
        }
    }
}
