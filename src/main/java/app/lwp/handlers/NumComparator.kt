package app.lwp.handlers

import valviro.checks.SensorCheck

internal class NumComparator<T> : Comparator<T> {
    /**
     * Both arguments must be SensorCheck, else ClassCastException; orders ascending by getStep2().num.
     */
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as SensorCheck).getStep2().num, (o2 as SensorCheck).getStep2().num)
}
