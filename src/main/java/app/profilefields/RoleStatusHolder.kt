/*
 * Wraps a RoleStatusProvider so it can be passed around and reached through provider.
 */
package app.profilefields

class RoleStatusHolder(
    val provider: RoleStatusProvider
)
