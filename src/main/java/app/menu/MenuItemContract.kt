package app.menu

import app.feature.ItemHost
import app.feature.MenuHost

/** The contract a caller would ask the feature manager for; app/di2/ClassMapperImpl maps it to [MenuItemController]. */
interface MenuItemContract : ItemHost

/**
 * The menu-item feature as the class mapper names it. FeatureRegistry registers no feature of this
 * class, so a lookup through [MenuItemContract] finds none.
 */
abstract class MenuItemController : MenuHost, MenuItemContract
