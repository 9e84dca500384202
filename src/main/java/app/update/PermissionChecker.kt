/*
 * Abstraction for asking whether the app currently holds its required permissions.
 */
package app.update

interface PermissionChecker {
    fun hasPermissions(): Boolean
}
