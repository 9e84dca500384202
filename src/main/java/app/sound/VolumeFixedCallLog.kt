package app.sound

import kotlin.jvm.functions.Function0

// Lambda class (Function0) for volume fixed call log
class VolumeFixedCallLog(val streamType: Int, val volumeCur: Int, val rangeLow: Int, val rangeHigh: Int, val volumeSet: Int) : Function0<Any> {
    /**
     * The message is built only when invoked, so it costs nothing unless logged.
     */
    override fun invoke(): Any {
        return "volumeFixedCall streamType=" + streamType + " volume cur=" + volumeCur + " [" + rangeLow + ", " + rangeHigh + "] set=" + volumeSet
    }
}
