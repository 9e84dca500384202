/*
 * Builds row models for a settings list. A constructor fixes the header row in currentItem, and
 * chained add calls append sub-rows to items.
 */
package valviro

import com.norvivex.flex.ctech.R
import java.util.Locale

class ItemBuilder : ItemSource {
    var currentItem: ItemValue
    var lwpState = ItemState.TEXT_COLOR_SUB
    var items = ArrayList<ItemValue>()

    /**
     * A true enabled wins over invalid, and null flags count as false, so (title, true, true)
     * gives HIGHLIGHT and (title, false, true) gives INVALID.
     */
    constructor(title: Int, conditionEnabled: Boolean?, conditionInvalid: Boolean?) {
        this.currentItem = ItemValue(title, null,
            if (conditionEnabled == true) ItemState.TEXT_COLOR_HIGHLIGHT
            else if (conditionInvalid == true) ItemState.TEXT_COLOR_INVALID
            else ItemState.TEXT_COLOR_MAIN
        )
    }

    /**
     * Throws NullPointerException when title is null.
     */
    constructor(title: Int?, enabled: Boolean) : this(title!!, enabled, false)

    constructor(enabled: Boolean?, activeState: ItemState, lwpState: ItemState) {
        this.lwpState = lwpState
        this.currentItem = if (enabled == true) {
            ItemValue(R.string.lwp_settings_is_enabled, null, ItemState.TEXT_COLOR_MAIN)
        } else {
            ItemValue(R.string.lwp_settings_is_enabled, null, ItemState.TEXT_COLOR_HIGHLIGHT)
        }
    }

    /**
     * Locale.ENGLISH keeps the digits in ASCII, so code 5 with value "min" shows "5 min", and a
     * null value prints as "null".
     */
    constructor(code: Int, value: String?) {
        currentItem = ItemValue(R.string.lwp_settings_YELLOW_ALARM, "%d %s".format(Locale.ENGLISH, code, value),
            ItemState.TEXT_COLOR_SUB)
    }

    fun addFormatted(title: Int?, code: Int, value: String?): ItemBuilder =
        this.also { addItem(title, "%d %s".format(Locale.ENGLISH, code, value)) }

    fun add(title: Int?, code: Int, value: String?): ItemBuilder = addFormatted(title, code, value)

    /**
     * A null title adds nothing but still returns this, so a chain of calls carries on.
     */
    fun addItem(title: Int?, value: String?): ItemBuilder = this.also {
        title?.let { items.add(ItemValue(it, value, ItemState.TEXT_COLOR_SUB)) }
    }
}
