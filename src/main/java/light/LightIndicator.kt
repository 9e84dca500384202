package light

/** A set of coloured indicator lights of the device. */
interface LightIndicator {
    fun turnAllOff()

    /** Lights [color] alone. */
    fun setColor(color: LightColor)

    fun turnAllOn()
}
