/*
 * Supplies the version text from the app's string resources using the given context.
 */
package app.update

import android.content.Context
import com.norvivex.flex.ctech.R

class VersionStringProvider(private val context: Context) : VersionStringSource {
    override fun getVersion() = context.getString(R.string.version)
}
