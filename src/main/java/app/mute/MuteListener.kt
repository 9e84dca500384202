/*
 * Item host that can also be told to refresh through onUpdate.
 */
package app.mute

import app.feature.ItemHost

interface MuteListener : ItemHost {
    fun onUpdate()
}
