/*
 * A function object that always returns the fixed tag "initEventUpdates".
 */
package position

internal object InitEventUpdatesTag : () -> String {
    override fun invoke(): String = "initEventUpdates"
}
