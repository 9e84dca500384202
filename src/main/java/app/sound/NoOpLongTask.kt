/*
 * Accepts a Long and does nothing, serving as an empty callback.
 */
package app.sound

internal object NoOpLongTask : (Long) -> Unit {
    override fun invoke(p1: Long) {}
}
