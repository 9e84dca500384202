package app.feature

import mp.l_2

interface InvalidationSource {
    fun observeEvents(): l_2<Any>

    /**
     * Each call produces one event for observers of observeEvents.
     */
    fun invalidate()
}
