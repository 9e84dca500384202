/*
 * Holds the drawer's current menu entry; it is mutable and null until set.
 */
package app.drawer

import app.feature.MenuEntry

data class MainDrawerState(var currentAction: MenuEntry? = null)
