/*
 * Profile status option whose color is parsed from a string, with the default color used for null
 * or invalid input.
 */
package userprofile

import com.norvivex.flex.ctech.R

class Status(name: String?, colorString: String?) :
    ProfileOption(R.string.userprofile_status_title, name, parseColor(colorString)) {

    override fun toString(): String =
        "Status(name: $name, color:${color})"
}
