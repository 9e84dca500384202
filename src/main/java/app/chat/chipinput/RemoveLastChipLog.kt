/*
 * Supplies, when invoked, a fixed log message for removing the last chip.
 */
package app.chat.chipinput

internal object RemoveLastChipLog : () -> Any {
    override fun invoke(): Any = "removeLastChip"
}
