/*
 * Removes each key found in the intent's extras from the current menu entry's argument bundle,
 * leaving the intent unchanged.
 */
package app.startup2

import android.content.Intent
import app.feature.MenuHost

class ClearIntentExtras(private val intent: Intent, private val menuHost: app.feature.MenuHost) :
    () -> Unit {
    override fun invoke() {
        // Returns early when the intent carries no extras.
        val keys: Set<String> = intent.extras?.keySet() ?: return
        val itr: Iterator<String> = keys.iterator()
        while (itr.hasNext()) {
            val key: String = itr.next()
            menuHost.menuEntry?.args?.bundle?.remove(key)
        }
    }
}
