/*
 * Orders sensor checks by ascending getStep2 through compareValues, which puts null values first.
 */
package app.profilestate

import valviro.checks.SensorCheck

internal class OrderComparator<T> : Comparator<SensorCheck> {
    override fun compare(a: SensorCheck, b: SensorCheck): Int {
        return compareValues(a.getStep2(), b.getStep2())
    }
}
