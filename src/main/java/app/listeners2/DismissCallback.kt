/*
 * Extends ItemHost with a single hook, onDismissed, which takes no arguments.
 */
package app.listeners2

import app.feature.ItemHost

interface DismissCallback : ItemHost {

    fun onDismissed()

}
