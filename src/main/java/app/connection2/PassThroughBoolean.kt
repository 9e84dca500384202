/*
 * Returns its argument unchanged: true gives true and false gives false.
 */
package app.connection2

internal object PassThroughBoolean : Function1<Boolean, Boolean> {
    override fun invoke(value: Boolean): Boolean = value
}
