package app.core

import app.core.MenuBuilder.MenuItemModel

/**
 * Maps a [MenuBuilder.MenuItemModel] to its resource entry name for logging.
 *
 * Takes the part after the last "/" of the full resource name (e.g., "action_settings"),
 * with a fallback to the numeric resource ID.
 *
 * @param menuOwner The [MenuBuilder] whose resources are used for lookup.
 */
class ItemNameMapper(private val menuOwner: MenuBuilder) : (MenuItemModel) -> String {

    /**
     * Returns the simple resource entry name, or the numeric resource ID when
     * no resources or no name are available.
     *
     * @param it The menu item model to resolve.
     * @return Simple entry name from resources, or numeric resource ID as fallback.
     */
    override fun invoke(it: MenuItemModel): String {
        // getResourceName returns "package:type/entry", for example "app:string/action_settings",
        // so the part after the last "/" is the entry. Without resources, the numeric ID is logged
        // instead.
        return menuOwner.resources?.getResourceName(it.title)?.split("/")?.last()
            ?: it.title.toString()
    }
}
