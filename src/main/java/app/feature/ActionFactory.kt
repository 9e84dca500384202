/*
 * Declares one way to turn a DataSource into a menu entry, or null.
 */
package app.feature

interface ActionFactory {
    fun createAction(message: DataSource): MenuEntry?
}
