/*
 * Builds a line like "=onPttStateChanged <orientation> <state>" from the orientation event and PTT
 * state, using their string forms.
 */
package app.startup2

import app.ptt.PttState

class PttStateLogger(
    private val event: BaseFlexActivity.OrientationState,
    private val state: PttState,
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("=onPttStateChanged ")
            append(event.orientation)
            append(' ')
            append(state)
        }
    }
}
