/*
 * Boolean consumer whose invoke does nothing with the value.
 */
package videocall

object IgnoreBooleanAction : (Boolean) -> Unit {
    override fun invoke(ignored: Boolean) = Unit
}
