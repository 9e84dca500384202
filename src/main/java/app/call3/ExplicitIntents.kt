/*
 * Builds an explicit ACTION_VIEW intent for a named class in the package given by appId, or
 * returns null when that class can't be loaded here.
 */
package app.call3

import android.content.Intent

object ExplicitIntents {
    fun createExplicitIntent(className: String?, appId: String): Intent? {
        return try {
            // Only checks that the class exists; the result is discarded.
            Class.forName(className)
            Intent(Intent.ACTION_VIEW).setClassName(appId, className!!)
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
