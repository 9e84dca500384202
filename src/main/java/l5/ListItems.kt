package l5

/** The list row type under the name the list diff callback bounds its items by. */
typealias ListItem<VH> = listitem.ListItem<VH>
