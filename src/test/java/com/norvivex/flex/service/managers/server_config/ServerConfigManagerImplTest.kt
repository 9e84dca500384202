package com.norvivex.flex.service.managers.server_config

import android.app.Application
import app.config.EventListener
import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerConfigManagerImplTest {
    private val changes = mutableListOf<Pair<String, String?>>()
    private val manager = ServerConfigManagerImpl(object : EventListener {
        override fun onConfigChanged(key: String, value: String?) {
            changes += key to value
        }
    })

    private fun record(vararg entries: Pair<String, String?>) = NorvivexProto.ServerRecord.newBuilder().setId(7).apply {
        for ((key, value) in entries) addConfig(NorvivexProto.KeyValue.newBuilder().setKey(key).apply { if (value != null) setValue(value) })
    }.build()

    @Test
    fun serverRecordsStoreTheConfigAndReportOnlyChanges() {
        val lwp = manager.observeFlags().test()
        manager.onMessage(MessageType.ServerRecord, record("mbat" to "40", "allow_lwp" to "1"))
        // A full listing without "mbat" drops it; an unchanged value is not reported again.
        manager.onMessage(MessageType.ServerRecord, record("allow_lwp" to "1", "sc_period" to "30"))

        assertEquals(7, manager.getServerId())
        assertTrue(manager.isFlagOn("allow_lwp"))
        assertNull(manager.getConfig("mbat"))
        assertEquals(30L, manager.getSyncPeriod())
        assertEquals(listOf("mbat" to "40", "allow_lwp" to "1", "sc_period" to "30", "mbat" to null), changes)
        lwp.assertValues(true, true)
    }

    @Test
    fun aKeyWithoutValueRemovesItAndBadNumbersGiveZero() {
        manager.onMessage(MessageType.ServerRecord, record("sc_period" to "soon"))
        assertEquals(0L, manager.getSyncPeriod())
        manager.onMessage(MessageType.ServerRecord, record("sc_period" to null))
        assertNull(manager.getConfig("sc_period"))
        assertEquals(listOf("sc_period" to "soon", "sc_period" to null), changes)
    }
}
