/*
 * Boolean callback that forwards each value to the sink's onGpsLocationStateUpdate.
 */
package app.location

private class DeleteCallback(
    val x: LocationStateSink
)
    : (Boolean) -> Unit {
    override fun invoke(it: Boolean) = x.onGpsLocationStateUpdate(it)
}
