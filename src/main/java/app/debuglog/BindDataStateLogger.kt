/*
 * Builds the bindData log message, including the nullable active state.
 */
package app.debuglog

class BindDataStateLogger(val videoStreamsActiveState: Boolean?) : () -> String {

    override fun invoke(): String {
        return "bindData videoStreamsActiveState=$videoStreamsActiveState"
    }
}
