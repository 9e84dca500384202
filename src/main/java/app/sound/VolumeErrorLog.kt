package app.sound

import kotlin.jvm.functions.Function0

// Lambda class (Function0) for volume error log
class VolumeErrorLog(val error: Exception) : Function0<Any> {
    /**
     * The message is built only when invoked, so an unlogged error costs nothing.
     */
    override fun invoke(): Any {
        return "volumeFixedCall ignore err: " + error
    }
}
