package common

import android.view.Menu
import android.view.MenuInflater

/** Inflates the menu resources whose condition holds, in order, into one options menu. */
class OptionsMenuBuilder {
    class Item(val visible: Boolean, val menuRes: Int)

    fun inflate(menu: Menu, inflater: MenuInflater, items: List<Item>) {
        items.filter { it.visible }.forEach { inflater.inflate(it.menuRes, menu) }
    }
}
