/*
 * Contract a view implements to list zones and to show, hide, refresh or clear them.
 */
package items

import app.zone.Zone

interface ItemListView {
    fun clear()

    fun showItems(zones: List<Zone>)

    fun showItem(zone: Zone)

    fun hideItem(zone: Zone)

    fun refreshItem(zone: Zone)
}
