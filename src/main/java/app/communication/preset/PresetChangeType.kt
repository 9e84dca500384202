/*
 * Names three kinds of change to a preset: CREATE, UPDATE and DELETE.
 */
package app.communication.preset

enum class PresetChangeType {
    CREATE, UPDATE, DELETE
}
