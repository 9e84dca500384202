/*
 * Builds a bindView log line that names the given view state.
 */
package app.lwp.handlers

import state.ViewState

class BindViewStateLog(
    private val state: ViewState
) : () -> String {

    override fun invoke(): String =
        "bindView state=" + state.name
}
