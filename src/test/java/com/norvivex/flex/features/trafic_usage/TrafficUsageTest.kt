package com.norvivex.flex.features.trafic_usage

import android.os.Looper
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import app.connection2.AppProvider
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The traffic usage screen lists what the app's traffic recorder counted, per category. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class TrafficUsageTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun countedTrafficIsListedByCategory() {
        val recorder = AppProvider.trafficStatsRecorder()
        recorder.start() // as the service's start sequence does for a user allowed traffic stats (allow_tr)
        recorder.recordTraffic(0, 3000, false, "tlion") // as the link's writer counts a frame
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TrafficUsageFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.list)
        assertEquals("Total tlion sent: 2.9 kB", list.adapter.getItem(0))
    }
}
