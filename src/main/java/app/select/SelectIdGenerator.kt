package app.select

import java.util.concurrent.atomic.AtomicLongFieldUpdater

class SelectIdGenerator {
    companion object {
        /**
         * The field name string must match the volatile Long below, or newUpdater throws when the
         * class initialises.
         */
        @JvmField val numberUpdater: AtomicLongFieldUpdater<SelectIdGenerator> = AtomicLongFieldUpdater.newUpdater(
            SelectIdGenerator::class.java, "number")
    }

    @Volatile private var number: Long = 1
}
