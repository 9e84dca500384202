/*
 * Looks up a string resource; a null context throws NullPointerException instead of returning a
 * default.
 */
package connection

import android.content.Context
import androidx.annotation.StringRes

object ResourceHelper {
    fun getString2(
        context: Context?,
        @StringRes id: Int
    ): String {
        return context!!.resources.getString(id)
    }
}
