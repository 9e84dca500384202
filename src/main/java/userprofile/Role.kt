/*
 * Profile role option with the role title and the default color, holding the statuses available
 * under it.
 */
package userprofile

import com.norvivex.flex.ctech.R

class Role(name: String?, val statuses: List<Status>) :
    ProfileOption(R.string.userprofile_role_title, name, DEFAULT_COLOR) {

    override fun toString(): String =
        "Role(name: $name, statuses: ${statuses.joinToString()})"
}
