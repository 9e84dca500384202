package com.norvivex.flex.service.connection.local

import org.junit.Assert.assertEquals
import org.junit.Test

class MapSettingsTest {
    @Test
    fun earliestRequestHoldsTheLocalFloorUntilReleased() {
        val floor = MapSettings()
        assertEquals(5, floor.update(5, 2000, true))
        // an earlier request that arrives later (peer clocks) wins the floor
        assertEquals(3, floor.grant(3, 1000, true))
        // pressing again does not move a request back
        assertEquals(3, floor.update(3, 3000, true))
        assertEquals(5, floor.update(3, 4000, false))
        assertEquals(-1, floor.grant(5, 5000, false))
    }
}
