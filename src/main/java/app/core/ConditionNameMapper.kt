package app.core

import app.core.MenuBuilder.InflateCondition

/**
 * Maps an [MenuBuilder.InflateCondition] to its resource entry name for logging.
 *
 * Takes the part after the last "/" of the full resource name (e.g., "menu_item_settings"),
 * with a fallback to the numeric resource ID.
 *
 * @param menuOwner The [MenuBuilder] whose resources are used for lookup.
 */
class ConditionNameMapper(private val menuOwner: MenuBuilder) : (InflateCondition) -> String {

    /**
     * Returns the simple resource entry name, or the numeric resource ID when
     * no resources or no name are available.
     *
     * @param it The inflate condition to resolve.
     * @return Simple entry name from resources, or numeric resource ID as fallback.
     */
    override fun invoke(it: InflateCondition): String {
        // getResourceName returns "package:type/entry", for example "app:menu/menu_item_settings",
        // so the part after the last "/" is the entry. Without resources, the numeric ID is logged
        // instead.
        return menuOwner.resources?.getResourceName(it.menuResourceId)?.split("/")?.last()
            ?: it.menuResourceId.toString()
    }
}
