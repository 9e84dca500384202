/*
 * A stateless singleton predicate whose invoke returns true on every call.
 */
package app.feature.status

internal object LwpAlwaysTrueSupplier: () -> Boolean {
    override fun invoke() = true
}
