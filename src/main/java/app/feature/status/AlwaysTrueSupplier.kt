/*
 * A stateless singleton predicate that returns true on every call.
 */
package app.feature.status

internal object AlwaysTrueSupplier : () -> Boolean { override fun invoke() = true }
