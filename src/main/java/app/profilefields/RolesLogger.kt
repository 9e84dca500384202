/*
 * On invoke, builds the "getRolesWithStatuses: " log line with the parsed roles joined by commas.
 */
package app.profilefields

import userprofile.Role

class RolesLogger(private val roles : ArrayList<Role>) : Function0<String?> {
    override fun invoke(): String {
        val sb = StringBuilder("getRolesWithStatuses: ")
        sb.append(roles.joinToString())

        return sb.toString()
    }
}
