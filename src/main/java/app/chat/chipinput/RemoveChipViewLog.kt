/*
 * Supplies, when invoked, a log message naming the chip index being removed.
 */
package app.chat.chipinput

internal class RemoveChipViewLog(
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any = "removeChipView: index=" + index
}
