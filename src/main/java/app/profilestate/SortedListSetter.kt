/*
 * Stores the received sensor checks on the owner as a new list sorted by OrderComparator, leaving
 * the input list unchanged.
 */
package app.profilestate

import valviro.checks.SensorCheck

class SortedListSetter(private val owner : SensorCheckPresenter) : (List<SensorCheck>) -> Unit{
    override fun invoke(steps: List<SensorCheck>) {
        this.owner.steps = steps.sortedWith(OrderComparator<SensorCheck>())
    }
}
