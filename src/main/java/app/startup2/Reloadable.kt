/*
 * Marks a component that can reload its content on request.
 */
package app.startup2

interface Reloadable {
    fun reload()
}
