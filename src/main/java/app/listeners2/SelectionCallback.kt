/*
 * Extends ItemHost with one onChanged notification hook that takes no arguments.
 */
package app.listeners2

import app.feature.ItemHost

interface SelectionCallback : ItemHost {

    fun onChanged()
}
