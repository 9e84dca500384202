/*
 * Implements StringResolver by formatting Android string resources with the given arguments
 * through Resources.getString.
 */
package app.core

import android.content.res.Resources

internal class ResourceStringResolver(private val resources: Resources) : StringResolver {
    override fun formatString(resId: Int, vararg formatArgs: Any?): String {
        return resources.getString(resId, *formatArgs)
    }
}
