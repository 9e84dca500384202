/*
 * Reads and writes long values by string key through getLong and putLong3.
 */
package app.core

interface LongStore {
    fun getLong(key: String): Long
    fun putLong3(key: String, value: Long)
}
