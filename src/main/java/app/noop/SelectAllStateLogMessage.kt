/*
 * Builds log text for a select-all state change, ending with the checked flag.
 */
package app.noop

import unnamed.LogBuilder

class SelectAllStateLogMessage(private val checked: Boolean) : () -> String {
    override fun invoke(): String = LogBuilder.begin("onSelectAllButtonStateChange: checked=")
        .append(checked)
        .toString()
}
