/*
 * A singleton predicate that holds no state and answers true every time.
 */
package app.feature.status

internal object MapAlwaysTrueSupplier : () -> Boolean { override fun invoke() = true }
