/*
 * Enumerates three kinds of change: create, update and delete.
 */
package app.statusmessage

internal enum class ChangeType {
    CREATE,
    UPDATE,
    DELETE
}
