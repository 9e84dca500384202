/*
 * Supplies, when invoked, a log message holding the typed input a chip was added from.
 */
package app.chat.chipinput

internal class AddChipFromInputLog(
    private val input: String,
) : () -> Any {
    override fun invoke(): Any = "addChipFromInput: input=" + input
}
