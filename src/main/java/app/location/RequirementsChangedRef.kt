/*
 * Boolean callback that forwards each value to LocationConstants.onRequirementsChanged.
 */
package app.location

internal class RequirementsChangedRef(val x: LocationConstants)
    : (Boolean) -> Unit {
    override fun invoke(it: Boolean) = x.onRequirementsChanged(it)
}
