/*
 * Ignores its Int argument and reports whether no capture view is attached.
 */
package app.streaming

class IsNotBoundPredicate(val owner: StreamingController) : (Int) -> Boolean {
    override fun invoke(p1: Int): Boolean {
        return owner.captureView == null
    }
}
